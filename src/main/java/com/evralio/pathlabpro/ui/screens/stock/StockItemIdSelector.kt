package com.evralio.pathlabpro.ui.screens.stock

import com.evralio.pathlabpro.data.model.StockItem

/* Lazy list key selector: a stock item's id. */
internal object StockItemIdSelector : Function1<StockItem, Any> {
  /**
   * Ids must be unique, since Compose rejects duplicate lazy keys.
   */
  override fun invoke(item: StockItem): Any = item.id
}

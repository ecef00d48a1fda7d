package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.evralio.pathlabpro.data.model.StockItem

/* RequisitionOrderDialog minus button — lowers the quantity by 5 while it stays above 0. */
internal class ReduceOrderQuantity(
    private val qty: Int,
    private val orderQuantities: SnapshotStateMap<String, Int>,
    private val item: StockItem
) : Function0<Unit> {
  override fun invoke() {
    // Strictly above 5 keeps the result at least 1, e.g. 10 becomes 5 but 5 stays 5.
    if (qty > 5) {
      orderQuantities.put(item.id, qty - 5)
    }
  }
}

/*
 * Checkbox handler that mirrors the checked flag into the shared selected-id list.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.evralio.pathlabpro.data.model.StockItem

/* RequisitionOrderDialog checkbox change — adds or removes the item id. */
internal class ItemSelectionChange(
    private val selectedItemIds: SnapshotStateList<String>,
    private val item: StockItem
) : Function1<Boolean, Unit> {
  override fun invoke(checked: Boolean) {
    if (checked) {
      // Appends without a presence check, so two true calls leave the id listed twice.
      selectedItemIds.add(item.id)
    } else {
      // Removes only the first matching id; does nothing if absent.
      selectedItemIds.remove(item.id)
    }
  }
}

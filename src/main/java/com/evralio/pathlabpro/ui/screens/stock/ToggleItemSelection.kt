package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.evralio.pathlabpro.data.model.StockItem

/* RequisitionOrderDialog row click — toggles the item in the selected id list. */
internal class ToggleItemSelection(
    private val isSelected: Boolean,
    private val selectedItemIds: SnapshotStateList<String>,
    private val item: StockItem
) : Function0<Unit> {
  override fun invoke() {
    // isSelected is fixed when the row is built, so each click acts on that captured state.
    if (isSelected) {
      selectedItemIds.remove(item.id)
    } else {
      selectedItemIds.add(item.id)
    }
  }
}

/*
 * Handler that writes the quantity captured at construction plus 5 into the shared order-quantity
 * map under the item's id.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.evralio.pathlabpro.data.model.StockItem

/* RequisitionOrderDialog plus button — raises the quantity by 5. */
internal class IncreaseOrderQuantity(
    private val orderQuantities: SnapshotStateMap<String, Int>,
    private val item: StockItem,
    private val qty: Int
) : Function0<Unit> {
  override fun invoke() {
    // qty is fixed when the handler is built, so qty 10 writes 15 on every call.
    orderQuantities.put(item.id, qty + 5)
  }
}

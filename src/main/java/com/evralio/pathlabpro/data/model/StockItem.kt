/*
 * Stores a stock item with its count and threshold, from which the low-stock flag is derived.
 */
package com.evralio.pathlabpro.data.model

data class StockItem(
    val id: String,
    val name: String,
    val category: StockCategory,
    val tubeType: TubeType? = null,
    val currentCount: Int,
    val minThreshold: Int,
    val unit: String = "pcs",
    val description: String
) {
    /**
     * The check is inclusive: a count of 10 with a threshold of 10 counts as low.
     */
    val isLowStock: Boolean get() = currentCount <= minThreshold
}

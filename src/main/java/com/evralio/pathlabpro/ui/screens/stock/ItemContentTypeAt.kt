/*
 * Turns a per-item content-type function into a lookup by index into items.
 */
package com.evralio.pathlabpro.ui.screens.stock

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: Array<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

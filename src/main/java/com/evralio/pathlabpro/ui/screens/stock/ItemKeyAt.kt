/*
 * Turns a per-item key function into a lookup by index into items.
 */
package com.evralio.pathlabpro.ui.screens.stock

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: Array<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

/*
 * A function that ignores its argument and always returns null.
 */
package com.evralio.pathlabpro.ui.screens.stock

object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

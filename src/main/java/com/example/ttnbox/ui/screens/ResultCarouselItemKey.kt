/*
 * Turns a per-item key lambda into a lookup by index over the list.
 */
package com.example.ttnbox.ui.screens

internal class ResultCarouselItemKey(private val key: (Any?) -> Any, private val items: List<*>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/*
 * Turns a per-item content-type lambda into a lookup by index over a fixed list.
 */
package com.example.ttnbox.ui.screens

internal class ResultCarouselContentType(private val contentType: (Any?) -> Any?, private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

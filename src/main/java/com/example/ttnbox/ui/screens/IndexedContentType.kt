/*
 * Turns a list position into the content type of the item at that position.
 */
package com.example.ttnbox.ui.screens

public class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

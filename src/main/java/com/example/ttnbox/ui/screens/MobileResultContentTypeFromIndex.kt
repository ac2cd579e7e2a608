/*
 * Maps a list index to its item's content type through contentType.
 */
package com.example.ttnbox.ui.screens

class MobileResultContentTypeFromIndex(val contentType: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    override fun invoke(p1: Int): Any = contentType(items[p1])
}

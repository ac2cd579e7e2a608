/*
 * Maps a list index to its item's key through key.
 */
package com.example.ttnbox.ui.screens

class MobileResultKeyFromIndex(val key: (Any) -> Any, val items: List<Any>) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}

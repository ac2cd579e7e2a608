/*
 * Turns a list position into the key of the item at that position.
 */
package com.example.ttnbox.ui.screens

public class IndexedKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

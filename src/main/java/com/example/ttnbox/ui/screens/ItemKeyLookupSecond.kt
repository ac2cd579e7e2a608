/*
 * Maps a list index to the key computed for the item there.
 */
package com.example.ttnbox.ui.screens

class ItemKeyLookupSecond(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}

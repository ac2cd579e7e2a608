package com.example.ttnbox.ui.screens

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must be within the bounds of items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

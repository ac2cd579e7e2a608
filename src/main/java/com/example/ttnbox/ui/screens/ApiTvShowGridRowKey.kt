/*
 * Maps an index to the key that key computes for its item.
 */
package com.example.ttnbox.ui.screens

internal class ApiTvShowGridRowKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}

/*
 * Maps a list index to the key of the grouped EPG entry at that index.
 */
package com.example.ttnbox.ui.screens

internal class EpgItemKeyAt(
    private val key: (GroupedEpgEntry) -> Any,
    private val items: List<GroupedEpgEntry>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/*
 * Maps a list index to the content type of the grouped EPG entry at that index.
 */
package com.example.ttnbox.ui.screens

internal class EpgItemContentTypeAt(
    private val contentType: (GroupedEpgEntry) -> Any?,
    private val items: List<GroupedEpgEntry>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

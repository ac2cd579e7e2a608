/*
 * Maps a list index to the content type of the episode stored there.
 */
package com.example.ttnbox.ui.screens

private class LegacyEpisodeContentType(
    private val contentType: (Episode) -> Any?,
    private val items: List<Episode>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Maps a list index to the content type of the episode at that position.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.SeriesEpisode

private class ApiEpisodeContentType(
    private val contentType: (SeriesEpisode) -> Any?,
    private val items: List<SeriesEpisode>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

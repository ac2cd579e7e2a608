/*
 * Turns a per-episode key function into a lookup by list index over the given episodes.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.SeriesEpisode

private class ApiEpisodeKey(
    private val key: (SeriesEpisode) -> Any,
    private val items: List<SeriesEpisode>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

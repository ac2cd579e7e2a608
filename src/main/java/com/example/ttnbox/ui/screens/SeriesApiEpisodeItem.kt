package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import com.example.ttnbox.data.model.SeriesEpisode

internal class SeriesApiEpisodeItem(
    private val items: List<SeriesEpisode>,
    private val onPlayEpisode: (SeriesEpisode) -> Unit
) {
    @Composable
    fun Content(index: Int) {
        // The index must lie within items, or an IndexOutOfBoundsException is thrown.
        val episode = items[index]
        ApiEpisodeCard(episode) { onPlayEpisode(episode) }
    }
}

/*
 * Draws the episode at an index as a card that plays it when clicked.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class LegacyEpisodeItem(
    private val items: List<Episode>,
    private val onPlayLegacyEpisode: (Episode) -> Unit
) {
    @Composable
    fun Content(index: Int) {
        val episode = items[index]
        // Reuses the click lambda across recompositions until the callback or episode changes.
        val onClick = remember(onPlayLegacyEpisode, episode) { { onPlayLegacyEpisode(episode) } }
        LegacyEpisodeCard(episode, onClick)
    }
}

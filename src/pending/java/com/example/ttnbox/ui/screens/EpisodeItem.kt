/*
 * Draws the episode at a list index as an EpisodeCard and pairs it with an EpisodePlayAction that
 * plays that same episode.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

private class EpisodeItem(
    private val items: List<*>,
    private val onPlayEpisode: (TvShowEpisode) -> Unit
) : @Composable TvLazyListItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a TvShowEpisode.
        val episode = items[index] as TvShowEpisode
        EpisodeCard(episode, EpisodePlayAction(onPlayEpisode, episode))
    }
}

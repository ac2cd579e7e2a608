/*
 * Shows a horizontally scrolling row of episode cards for the mobile layout, drawing either API
 * episodes or local episodes. The constructor takes both lists, a flag and two click callbacks.
 * Invoking the instance inside a lazy list item emits the row, and each card's click goes to the
 * callback for its source.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.example.ttnbox.data.model.TvShowEpisodeApi

// ==================== MOBILE EPISODES LIST ====================
class MobileTvShowEpisodesRow(
    private val hasApiData: Boolean,
    private val apiEpisodes: List<TvShowEpisodeApi>,
    private val episodes: List<TvShowEpisode>,
    private val onPlayApiEpisode: (TvShowEpisodeApi) -> Unit,
    private val onPlayEpisode: (TvShowEpisode) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // API episodes are used only when the flag is set and the list is non-empty. With
            // hasApiData true but apiEpisodes empty, the row falls back to episodes, and if that
            // is also empty the row has no cards.
            if (hasApiData && apiEpisodes.isNotEmpty()) {
                items(apiEpisodes) { episode ->
                    MobileTvEpisodeCard(
                        apiEpisode = episode,
                        onClick = { onPlayApiEpisode(episode) }
                    )
                }
            } else {
                items(episodes) { episode ->
                    MobileTvEpisodeCard(
                        episode = episode,
                        onClick = { onPlayEpisode(episode) }
                    )
                }
            }
        }
    }
}

/*
 * Shows a horizontal, scrollable row of episode cards drawn from one of two sources: the API
 * episode list or the second episode list. Each card's click passes its own episode to the
 * callback for that source, so the caller decides what playback does.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import com.example.ttnbox.data.model.TvShowEpisodeApi

internal class EpisodesRowContent(
    private val hasApiData: Boolean,
    private val apiEpisodes: List<TvShowEpisodeApi>,
    private val episodes: List<TvShowEpisode>,
    private val onPlayApiEpisode: (TvShowEpisodeApi) -> Unit,
    private val onPlayEpisode: (TvShowEpisode) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        Spacer(modifier = Modifier.height(15.dp))
        // Cards are spaced 16dp apart, and 50dp of padding sits at both ends of the scrolled
        // content.
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 50.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // API episodes are used only when the flag is set and the list has entries. If
            // hasApiData is true but apiEpisodes is empty, the row falls back to episodes.
            if (hasApiData && apiEpisodes.isNotEmpty()) {
                items(apiEpisodes) { episode ->
                    ApiEpisodeCard(
                        episode = episode,
                        onClick = { onPlayApiEpisode(episode) }
                    )
                }
            } else {
                items(episodes) { episode ->
                    EpisodeCard(
                        episode = episode,
                        onClick = { onPlayEpisode(episode) }
                    )
                }
            }
        }
    }
}

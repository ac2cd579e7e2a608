/*
 * Renders a horizontal row of episode cards for a series, using either API episode data or legacy
 * episode data. The API path is taken only when hasApiData is true and apiEpisodes is non-empty.
 * Otherwise series.episodes is filtered to the current season. If that filter yields nothing, the
 * result of generatePlaceholderEpisodes for that season is shown instead.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.example.ttnbox.data.model.Season
import com.example.ttnbox.data.model.SeriesEpisode

internal class EpisodeRowContent(
        private val hasApiData: Boolean,
        private val apiEpisodes: List<SeriesEpisode>,
        private val series: Series,
        private val onPlayEpisode: (SeriesEpisode) -> Unit,
        private val currentSeason: Season?,
        private val onPlayLegacyEpisode: (Episode) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement =
                        Arrangement.spacedBy(12.dp)
        ) {
            if (hasApiData && apiEpisodes.isNotEmpty()) {
                // Use API episode data
                items(count = apiEpisodes.size) { index -> SeriesApiEpisodeItem(apiEpisodes, onPlayEpisode).Content(index) }
            } else {
                // Fallback to legacy episode data
                val seasonEpisodes =
                        series.episodes.filter {
                            // A null currentSeason falls back to season 1, so with no season
                            // selected only episodes whose seasonNumber is 1 are kept.
                            it.seasonNumber ==
                                    (currentSeason?.seasonNumber
                                            ?: 1)
                        }
                // An empty filter result does not leave the row blank. For example, season 3 with
                // no matching episodes shows the generated list for season 3 instead.
                val episodesToShow =
                        seasonEpisodes.takeIf { it.isNotEmpty() }
                                ?: generatePlaceholderEpisodes(
                                        currentSeason?.seasonNumber
                                                ?: 1
                                )

                items(count = episodesToShow.size) { index -> LegacyEpisodeItem(episodesToShow, onPlayLegacyEpisode).Content(index) }
            }
        }
    }
}

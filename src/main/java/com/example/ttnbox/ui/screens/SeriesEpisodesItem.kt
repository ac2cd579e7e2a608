/*
 * Renders one TV lazy list item that holds a horizontal row of a series' episodes. When API data
 * is flagged as present and the list is non-empty, it shows those episodes wired to onPlayEpisode.
 * Otherwise it falls back to the series' own episodes for the current season, or to generated
 * placeholders, wired to onPlayLegacyEpisode. Both rows use the same padding and spacing.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items

import com.example.ttnbox.data.model.Season
import com.example.ttnbox.data.model.SeriesEpisode

class SeriesEpisodesItem(
    private val hasApiData: Boolean,
    private val apiEpisodes: List<SeriesEpisode>,
    private val series: Series,
    private val onPlayEpisode: (SeriesEpisode) -> Unit,
    private val currentSeason: Season?,
    private val onPlayLegacyEpisode: (Episode) -> Unit
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        with(item) {
            // Both conditions are needed: a true flag with an empty list still takes the fallback
            // branch.
            if (hasApiData && apiEpisodes.isNotEmpty()) {
                // Usar datos de la API
                TvLazyRow(
                    modifier = Modifier.padding(bottom = 30.dp),
                    contentPadding = PaddingValues(horizontal = 50.dp),
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    items(apiEpisodes) { episode ->
                        EpisodeItem(episode, onPlayEpisode)
                    }
                }
            } else {
                // Fallback: usar datos del modelo de la serie
                val episodes = series.episodes.filter { it.seasonNumber == (currentSeason?.seasonNumber ?: 1) }
                // The season number defaults to 1 when currentSeason is null, both for filtering
                // and for the placeholders. For example, a null season with no season-1 episodes
                // yields placeholders for season 1.
                val displayEpisodes = episodes.ifEmpty {
                    // Si no hay episodios, generar episodios de relleno
                    com.example.ttnbox.ui.screens.generatePlaceholderEpisodes(currentSeason?.seasonNumber ?: 1)
                }
                
                TvLazyRow(
                    modifier = Modifier.padding(bottom = 30.dp),
                    contentPadding = PaddingValues(horizontal = 50.dp),
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // These items are legacy Episode values, so the legacy callback is passed
                    // rather than onPlayEpisode.
                    items(displayEpisodes) { episode ->
                        LegacyEpisodeItem(episode, onPlayLegacyEpisode)
                    }
                }
            }
        }
    }
}

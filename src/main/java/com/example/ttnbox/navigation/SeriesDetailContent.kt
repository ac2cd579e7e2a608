/*
 * Renders the series detail destination from a back-stack entry. The route's seriesId starts a
 * details fetch through a callback, while the selected series and the fetched details, both given
 * at construction, feed SeriesDetailScreen. Clicking an episode first hands the flattened episode
 * list and the episode's position to the playback callback. It then asks for a stream URL and
 * opens the player route once a URL arrives.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.ui.screens.Series
import com.example.ttnbox.ui.screens.SeriesDetailScreen

class SeriesDetailContent(
    private val selectedSeries: Series?,
    private val onFetchSeriesDetails: (Int) -> Unit,
    private val seriesDetails: SeriesDetails?,
    private val isSeriesDetailsLoading: Boolean,
    private val onPlayContent: (Int, String) -> Unit,
    private val onSetSeriesPlayback: (List<SeriesEpisode>, Int, String) -> Unit,
    private val onRequestEpisodeStream: (SeriesEpisode, (String?) -> Unit) -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument bundle falls back to id 0, which is still passed to the fetch
        // callback.
        val seriesId = backStackEntry.arguments?.getInt("seriesId") ?: 0
        val series = selectedSeries
        // Keyed on seriesId, so the fetch runs on entry and again only when the id changes, not on
        // every recomposition.
        LaunchedEffect(seriesId) { onFetchSeriesDetails(seriesId) }
        
        // With no selected series, nothing is drawn, even if details have loaded.
        series?.let { ser ->
            val allEpisodes = seriesDetails?.seasons?.flatMap { it.episodes ?: emptyList() } ?: emptyList()
            
            // Episodes are flattened season by season, with a null episode list counting as empty;
            // a clicked episode missing from that list gets indexOfFirst's -1 coerced to 0, so
            // playback starts from the first episode.
            SeriesDetailScreen(
                series = ser,
                detailedSeries = seriesDetails,
                isLoading = isSeriesDetailsLoading,
                onEpisodeClick = { ep ->
                    val index = allEpisodes.indexOfFirst { it.id == ep.id }.coerceAtLeast(0)
                    onSetSeriesPlayback(allEpisodes, index, ser.name)
                    onRequestEpisodeStream(ep) { urlString ->
                        // No URL: the stream request failed and has been reported; nothing opens.
                        if (urlString == null) return@onRequestEpisodeStream
                        // For example, a series named "Show" gives a player title of "Show - "
                        // followed by the episode's display title.
                        val title = "${ser.name} - ${ep.displayTitle}"
                        
                        navController.navigate(Screen.MoviePlayer.createRoute(urlString, title, ep.thumbnail, ep.subtitlesMap, ep.id, "episode"))
                    }
                },
                onEpisodePlay = { episode -> onPlayContent(episode.id, "episode") },
                onBack = { navController.popBackStack() }
            )
        }
    }
}

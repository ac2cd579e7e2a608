/*
 * Decodes the player route's arguments and shows MoviePlayerScreen for a movie or episode. Series
 * playback state is owned by the parent: the episode list, index and name come in through the
 * constructor and are written back through onSetSeriesPlayback. Leaving clears that state before
 * popping. Moving to the next episode first records its index, then asks for a fresh stream URL
 * and, when that URL arrives, replaces the current player entry with a new player route for the
 * episode.
 */
package com.example.ttnbox.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.ui.player.MoviePlayerScreen

/** Destination content that plays a movie or series episode. */
internal class NavigationContent22_27(
    private val seriesEpisodes: List<SeriesEpisode>,
    private val seriesEpisodeIndex: Int,
    private val seriesPlaybackName: String?,
    private val onSetSeriesPlayback: (List<SeriesEpisode>, Int, String?) -> Unit,
    private val navController: NavHostController,
    private val onRequestEpisodeStream: (SeriesEpisode, (String) -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val encodedUrl = backStackEntry.arguments?.getString("streamUrl") ?: ""
        val streamUrl = Screen.MoviePlayer.decodeUrl(encodedUrl)
        val title = Uri.decode(backStackEntry.arguments?.getString("title") ?: "Movie")
        val encodedPoster = backStackEntry.arguments?.getString("posterUrl") ?: ""
        // An empty decoded poster becomes null rather than an empty URL.
        val posterUrl = Screen.MoviePlayer.decodeUrl(encodedPoster).ifEmpty { null }
        val encodedSubtitles = backStackEntry.arguments?.getString("subtitlesJson") ?: ""
        val contentId = backStackEntry.arguments?.getInt("contentId") ?: 0
        val contentType = backStackEntry.arguments?.getString("contentType") ?: "movie"
        // A missing arguments bundle falls back to position 0L.
        val initialPosition = backStackEntry.arguments?.getLong("initialPosition") ?: 0L
        val subtitles = Screen.MoviePlayer.decodeSubtitles(encodedSubtitles)
        // An empty stream URL and an empty episode list are both passed as null.
        MoviePlayerScreen(title = title, streamUrl = streamUrl.ifEmpty { null }, posterUrl = posterUrl, subtitles = subtitles, onNavigateBack = {
            // Clear series playback state before leaving the player
            onSetSeriesPlayback(emptyList(), 0, null)
            navController.popBackStack()
        }, contentId = contentId, contentType = contentType, initialPositionMs = initialPosition, seriesEpisodes = seriesEpisodes.takeIf { it.isNotEmpty() }, seriesEpisodeIndex = seriesEpisodeIndex, seriesName = seriesPlaybackName, onPlayNextEpisode = { nextEp ->
            // Update episode index in parent state
            val newIndex = seriesEpisodes.indexOfFirst { it.id == nextEp.id }
            if (newIndex >= 0) onSetSeriesPlayback(seriesEpisodes, newIndex, seriesPlaybackName)
            onRequestEpisodeStream(nextEp) { freshUrl ->
                navController.popBackStack()
                // With series name "Show" and display title "E2" the title is "Show - E2"; with no
                // series name it is " - E2".
                val newRoute = Screen.MoviePlayer.createRoute(streamUrl = freshUrl, title = "${seriesPlaybackName ?: ""} - ${nextEp.displayTitle}", posterUrl = nextEp.thumbnail, subtitles = nextEp.subtitlesMap, contentId = nextEp.id, contentType = "episode")
                // Popping first and then navigating swaps the old player entry for the new one, so
                // the back stack does not gain one player entry per episode.
                navController.navigate(newRoute)
            }
        })
    }

}

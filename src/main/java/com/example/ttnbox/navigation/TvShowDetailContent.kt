/*
 * Renders the TV show detail destination for the showId route argument. On entry it runs the
 * details fetch callback, then passes the show found by id and the fetched details to
 * TvShowDetailScreen. Playing an episode requests a stream URL together with a subtitle map, and a
 * returned URL opens the player route tagged "tv_episode".
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowEpisodeApi
import com.example.ttnbox.ui.screens.TvShowDetailScreen

class TvShowDetailContent(
    private val onFetchTvShowDetails: (Int) -> Unit,
    private val tvShowDetails: TvShowDetails?,
    private val isTvShowDetailsLoading: Boolean,
    private val onRequestTvShowEpisodeStream: (TvShowEpisodeApi, (String?, Map<String, String>?) -> Unit) -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument bundle yields id 0, which is still fetched and looked up.
        val showId = backStackEntry.arguments?.getInt("showId") ?: 0
        // Keyed on showId, so recompositions with the same id do not fetch again.
        LaunchedEffect(showId) { onFetchTvShowDetails(showId) }
        val show = findTvShowById(showId)
        
        TvShowDetailScreen(
            show = show,
            detailedShow = tvShowDetails,
            isLoading = isTvShowDetailsLoading,
            onEpisodeClick = { },
            onEpisodePlay = { ep ->
                onRequestTvShowEpisodeStream(ep) { urlString, subs ->
                    // No URL: the stream request failed and has been reported; nothing opens.
                    if (urlString == null) return@onRequestTvShowEpisodeStream
                    // Subtitles come from the stream callback here, whereas the series flow takes
                    // them from the episode's own subtitlesMap.
                    navController.navigate(Screen.MoviePlayer.createRoute(urlString, ep.displayTitle, ep.thumbnail, subs, ep.id, "tv_episode"))
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}

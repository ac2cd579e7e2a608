/*
 * Shows the series list destination from page data the caller passes in, and asks for that page to
 * be fetched when the destination appears. The entry only reads its fields, so fetched data
 * reaches the screen only through the values the caller supplies. A series card click stores the
 * selection and then navigates to that series' detail route. A play click starts the series' first
 * episode.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.ui.screens.Series
import com.example.ttnbox.ui.screens.SeriesScreen

/**
 * Helper class to manage Series screen entry.
 */
@Suppress("LongParameterList") // Required parameters for series page data and actions
internal class SeriesEntry(
    private val onFetchSeriesPage: () -> Unit,
    private val seriesPageData: HomePageResponse?,
    private val seriesPageGrids: List<ContentGrid>,
    private val onPlayContent: (Int, String) -> Unit,
    private val onSelectSeries: (Series) -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        it: NavBackStackEntry
    ) {
        // Keyed on Unit, so the fetch runs once each time this destination enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            onFetchSeriesPage()
        }

        // The selection is stored before navigating, so it is already set when the detail
        // destination is shown.
        SeriesScreen(
            seriesPageData = seriesPageData,
            seriesPageGrids = seriesPageGrids,
            onSeriesClick = { series ->
                onSelectSeries(series)
                navController.navigate(Screen.SeriesDetail.createRoute(series.id))
            },
            onPlayClick = { series ->
                // Play first episode
                val firstEpisode = series.episodes.firstOrNull()
                if (firstEpisode != null) {
                    // The episode id goes out with the type "episode". A series with an empty
                    // episode list does nothing on play.
                    onPlayContent(firstEpisode.id, "episode")
                }
            }
        )
    }
}

/*
 * Shows the TV shows destination from page data the caller passes in, and asks for that page to be
 * fetched when the destination appears. All three click handlers open the same show detail route,
 * keyed by show id. Unlike the series list, they store no selection first.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.TvShowsPageData
import com.example.ttnbox.ui.screens.TvShowsScreen

/**
 * Helper class to manage TV Shows screen entry.
 */
internal class TvShowsEntry(
    private val onFetchTvShowsPage: () -> Unit,
    private val tvShowsPageData: TvShowsPageData?,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        it: NavBackStackEntry
    ) {
        // Keyed on Unit, so the fetch runs once per entry into composition and is not repeated on
        // recomposition.
        LaunchedEffect(Unit) {
            onFetchTvShowsPage()
        }

        // The hero play button also opens the detail screen rather than starting playback. The
        // slide click passes a show, whose id is used.
        TvShowsScreen(
            tvShowsPageData = tvShowsPageData,
            onTvShowCardClick = { showId -> navController.navigate(Screen.TvShowDetail.createRoute(showId)) },
            onHeroSlideClick = { show -> navController.navigate(Screen.TvShowDetail.createRoute(show.id)) },
            onHeroOnPlayClick = { showId -> navController.navigate(Screen.TvShowDetail.createRoute(showId)) }
        )
    }
}

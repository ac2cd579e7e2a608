package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.components.NotificationBell

/**
 * The home page: the featured items, live categories, the home page's grids and continue
 * watching. Movie and series choices are reported through the select and fetch callbacks, a
 * channel through [onChannelClick] with its category.
 */
@Composable
fun HomeScreen(
    featuredContent: List<FeaturedContentResponse>,
    categories: List<CategoryResponse>,
    apiGrids: List<ContentGrid>,
    unreadNotificationCount: Int,
    onNotificationClick: () -> Unit,
    continueWatching: List<WatchProgress>,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    movies: List<Movie>,
    onSelectMovie: (Movie) -> Unit,
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    onNavigateToMovieDetail: () -> Unit,
    onSeriesClick: (seriesId: Int, name: String, posterUrl: String?) -> Unit,
    onSelectSeries: (Series) -> Unit,
    onFetchSeriesDetails: (Int) -> Unit,
    onPlaySeries: (contentId: Int, contentType: String) -> Unit,
    onChannelClick: (categoryId: Int, channelId: Int) -> Unit,
    onFetchChannelsByCategory: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("HomeScreen")
    ) {
        NotificationBell(unreadNotificationCount, onNotificationClick, Modifier.align(Alignment.TopEnd).padding(24.dp))
    }
}

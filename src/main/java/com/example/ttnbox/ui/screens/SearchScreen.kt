package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.SearchTvShow
import com.example.ttnbox.data.model.UnifiedSearchData

/**
 * Search across channels, movies, series and TV shows. [onPerformSearch] starts a search whose
 * answer arrives as [unifiedSearchResults]; a chosen result opens through the matching callback.
 */
@Composable
fun SearchScreen(
    channels: List<ChannelResponse>,
    movies: List<Movie>,
    series: List<Series>,
    homePageGrids: List<ContentGrid>,
    onPlayContent: (contentId: Int, contentType: String) -> Unit,
    onPerformSearch: (String) -> Unit,
    onBackPress: () -> Unit,
    unifiedSearchResults: UnifiedSearchData?,
    isLoading: Boolean,
    onNavigateToLiveTv: () -> Unit,
    onSearchSeriesClick: (Series) -> Unit,
    onSearchMovieDetailClick: (Movie) -> Unit,
    onSearchSeriesDetailClick: (Series) -> Unit,
    onSearchTvShowClick: (SearchTvShow) -> Unit,
    onFetchSeriesDetails: (Int) -> Unit,
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    onFetchTvShowDetails: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val hasResults = unifiedSearchResults != null && listOf(
        unifiedSearchResults.channels,
        unifiedSearchResults.movies,
        unifiedSearchResults.series,
        unifiedSearchResults.tvShows
    ).any { !it.isNullOrEmpty() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SearchScreen")
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item { SearchHeaderItem(searchQuery = "", hasResults = hasResults)(this) }
        }
        if (isLoading) {
            CircularProgressIndicator(
                color = AppColors.Accent,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

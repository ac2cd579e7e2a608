/*
 * Adapts app-level data and callbacks to the TV screen composables, mostly by renaming parameters
 * and forwarding them. The functions form two layers: each WithNav function takes a smaller
 * parameter set and calls its Content counterpart, which fills the rest with defaults and calls
 * the screen. Nearly all logic sits in the Content layer: live TV keeps its own selected-channel
 * state, the movies screen starts loading when it is first composed, and the detail screen falls
 * back to a message when no movie is given. No state is shared between functions; any remembered
 * state lives only as long as that call stays in composition.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.DvrProgram
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.WatchProgress

// Wrapper composables that connect API data to the screens

@Composable
fun HomeScreenContent(
    featuredContent: List<FeaturedContentResponse>,
    categories: List<CategoryResponse> = emptyList(),
    homePageGrids: List<ContentGrid> = emptyList(),
    onFeaturedClick: (FeaturedContentResponse) -> Unit,
    onNavigateToLiveTv: () -> Unit,
    onNavigateToCategory: (Int, String) -> Unit = { _, _ -> },
    onNavigateToMovies: () -> Unit,
    onNavigateToCatchup: () -> Unit,
    onPlayContent: (Int, String) -> Unit = { _, _ -> },
    onSearchClick: () -> Unit = {},
    unreadNotificationCount: Int = 0,
    onNotificationClick: () -> Unit = {},
    continueWatching: List<WatchProgress> = emptyList(),
    onContinueWatchingClick: (WatchProgress) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Pure pass-through; only the callback names change to the names HomeScreen expects, such as
    // onNavigateToLiveTv becoming onLiveTvClick.
    HomeScreen(
        featuredContent = featuredContent,
        categories = categories,
        homePageGrids = homePageGrids,
        continueWatching = continueWatching,
        onFeaturedItemClick = onFeaturedClick,
        onLiveTvClick = onNavigateToLiveTv,
        onCategoryClick = onNavigateToCategory,
        onMoviesClick = onNavigateToMovies,
        onCatchupClick = onNavigateToCatchup,
        onPlayContent = onPlayContent,
        onContinueWatchingClick = onContinueWatchingClick,
        onSearchClick = onSearchClick,
        unreadNotificationCount = unreadNotificationCount,
        onNotificationClick = onNotificationClick,
        modifier = modifier,
    )
}

/**
 * Owns the selected channel so the screen can switch channels immediately, while the parent stays
 * the source of stream URLs, fullscreen mode and favorites.
 */
@Composable
fun LiveTvScreenContent(
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    currentStreamUrl: String? = null,
    initialChannel: ChannelResponse? = null,
    initialCategoryId: Int? = null,
    isFullscreen: Boolean = false,
    favoriteChannelIds: Set<Int> = emptySet(),
    onCategorySelected: (CategoryResponse) -> Unit,
    onChannelSelected: (ChannelResponse) -> Unit,
    onGenerateStream: (ChannelResponse) -> Unit = {},
    onToggleFavorite: (Int, Boolean) -> Unit = { _, _ -> },
    onFullscreenChange: (Boolean) -> Unit = {},
    onNavigateBack: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Track current channel for streaming
    var currentChannel by remember { mutableStateOf(initialChannel) }

    // Update when initialChannel changes from parent
    LaunchedEffect(initialChannel) {
        // A null initialChannel leaves the current selection alone, so a parent that clears its
        // value does not blank out a channel the user already picked.
        if (initialChannel != null) {
            // The effect is keyed on initialChannel, so it runs again only when the parent passes
            // a different channel; a later parent value then replaces a local pick.
            currentChannel = initialChannel
        }
    }

    // Handle channel selection - update internal state and call parent
    val handleChannelSelected: (ChannelResponse) -> Unit = { channel ->
        currentChannel = channel
        onChannelSelected(channel)
    }

    // Toggle fullscreen handler
    val handleFullscreenToggle: () -> Unit = {
        onFullscreenChange(!isFullscreen)
    }

    // Handle back: leave fullscreen, then navigate back
    val handleBack: () -> Unit = {
        onFullscreenChange(false)
        onNavigateBack()
    }

    // LiveTvScreen gets the wrapped handlers in place of the raw callbacks, so local state and
    // parent stay in step on selection, fullscreen and back.
    LiveTvScreen(
        categories = categories,
        channels = channels,
        currentChannel = currentChannel,
        currentStreamUrl = currentStreamUrl,
        initialCategoryId = initialCategoryId,
        favoriteChannelIds = favoriteChannelIds,
        onCategorySelected = onCategorySelected,
        onChannelSelected = handleChannelSelected,
        onGenerateStream = onGenerateStream,
        onToggleFavorite = onToggleFavorite,
        onFullscreenToggle = handleFullscreenToggle,
        onBackPressed = handleBack,
        isFullscreen = isFullscreen,
        modifier = modifier,
    )
}

/**
 * Starts data loading itself on first display and passes the resulting lists down to
 * MoviesScreenFull.
 */
@Composable
fun MoviesScreenContent(
    movies: List<Movie>,
    moviesPageData: HomePageResponse? = null,
    moviesPageGrids: List<ContentGrid> = emptyList(),
    onMovieClick: (Movie) -> Unit,
    onLoadMore: (Int) -> Unit,
    onFetchMoviesPage: () -> Unit = {},
    onPlayMovie: (Movie) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Fetch page data and load movies on first composition
    LaunchedEffect(Unit) {
        // Page layout data is requested every time the screen enters composition, whether or not
        // movies are already loaded.
        onFetchMoviesPage()
        // movies is read as it was at first composition, because the Unit key keeps the effect
        // from restarting when the list changes later.
        if (movies.isEmpty()) {
            // With an empty list the first page is requested, for example onLoadMore(1); a
            // non-empty list skips this so returning to the screen does not reload page 1.
            // onLoadMore is not passed on, so no further pages are requested from here.
            onLoadMore(1)
        }
    }

    // Only list data and click handlers reach the full screen; the paging and fetch callbacks stay
    // in this wrapper.
    MoviesScreenFull(
        movies = movies,
        moviesPageData = moviesPageData,
        moviesPageGrids = moviesPageGrids,
        onMovieClick = onMovieClick,
        onPlayMovie = onPlayMovie,
        modifier = modifier,
    )
}

@Composable
fun MovieDetailScreenContent(
    movie: Movie?,
    onPlayClick: (Long) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null movie, for example a lookup that found nothing, takes the else branch instead of
    // reaching MovieDetailScreen.
    if (movie != null) {
        MovieDetailScreen(
            movie = movie,
            onPlayClick = onPlayClick,
            onBackPressed = onBackPressed,
            modifier = modifier,
        )
    } else {
        // The fallback fills the screen with the app's dark background so it matches the other
        // screens.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(AppColors.bgDark),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "Movie not found", color = Color.White)
        }
    }
}

/**
 * Forwards the EPG data unchanged; a null dvrEpgData and the isLoading flag both go through to
 * CatchupScreen as they are.
 */
@Composable
fun CatchupScreenContent(
    dvrEpgData: DvrEpgData?,
    isLoading: Boolean = false,
    onProgramClick: (DvrProgram) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    CatchupScreen(
        dvrEpgData = dvrEpgData,
        isLoading = isLoading,
        onProgramClick = onProgramClick,
        modifier = modifier,
    )
}

/**
 * Forwards only the logout callback; by default it does nothing.
 */
@Composable
fun SettingsScreenContent(
    onLogout: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    SettingsScreen(
        onLogout = onLogout,
        modifier = modifier,
    )
}

/**
 * Only featured content and the four navigation callbacks are passed on, so categories, grids,
 * search and notifications keep their empty defaults.
 */
@Composable
fun HomeScreenWithNav(
    featuredContent: List<FeaturedContentResponse>,
    onFeaturedClick: (FeaturedContentResponse) -> Unit,
    onNavigateToLiveTv: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToCatchup: () -> Unit,
    onNavigateToSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeScreenContent(
        featuredContent = featuredContent,
        onFeaturedClick = onFeaturedClick,
        onNavigateToLiveTv = onNavigateToLiveTv,
        onNavigateToMovies = onNavigateToMovies,
        onNavigateToCatchup = onNavigateToCatchup,
        modifier = modifier,
    )
}

/**
 * No stream URL, initial channel or fullscreen handler is passed, so the screen starts with no
 * selected channel and its fullscreen requests go to an empty default.
 */
@Composable
fun LiveTvScreenWithNav(
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    onCategorySelected: (CategoryResponse) -> Unit,
    onChannelSelected: (ChannelResponse) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onBackPressed becomes onNavigateBack, which the Content layer calls after asking to leave
    // fullscreen.
    LiveTvScreenContent(
        categories = categories,
        channels = channels,
        onCategorySelected = onCategorySelected,
        onChannelSelected = onChannelSelected,
        onNavigateBack = onBackPressed,
        modifier = modifier,
    )
}

@Composable
fun MoviesScreenWithNav(
    movies: List<Movie>,
    onMovieClick: (Movie) -> Unit,
    onBackPressed: () -> Unit,
    onLoadMore: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // onFetchMoviesPage is left at its empty default, so only the first-page load in
    // MoviesScreenContent runs.
    MoviesScreenContent(
        movies = movies,
        onMovieClick = onMovieClick,
        onLoadMore = onLoadMore,
        modifier = modifier,
    )
}

@Composable
fun MovieDetailScreenWithNav(
    movie: Movie?,
    onPlayClick: (Long) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The null movie case is handled one level down, in MovieDetailScreenContent.
    MovieDetailScreenContent(
        movie = movie,
        onPlayClick = onPlayClick,
        onBackPressed = onBackPressed,
        modifier = modifier,
    )
}

@Composable
fun CatchupScreenWithNav(
    dvrEpgData: DvrEpgData?,
    isLoading: Boolean = false,
    onProgramClick: (DvrProgram) -> Unit = {},
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Data, loading flag and click handler are passed through unchanged.
    CatchupScreenContent(
        dvrEpgData = dvrEpgData,
        isLoading = isLoading,
        onProgramClick = onProgramClick,
        modifier = modifier,
    )
}

@Composable
fun SettingsScreenWithNav(
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the modifier is forwarded, so logout uses the empty default from SettingsScreenContent.
    SettingsScreenContent(
        modifier = modifier,
    )
}

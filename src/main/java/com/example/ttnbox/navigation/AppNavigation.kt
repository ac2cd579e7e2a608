package com.example.ttnbox.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.DvrProgram
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowEpisodeApi
import com.example.ttnbox.data.model.TvShowsPageData
import com.example.ttnbox.data.model.UnifiedSearchData
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.components.NavDestination
import com.example.ttnbox.ui.components.MobileBottomNavigation
import com.example.ttnbox.ui.components.NavigationDrawer
import com.example.ttnbox.ui.components.NotificationPanel
import com.example.ttnbox.ui.player.MoviePlayerScreen
import com.example.ttnbox.ui.screens.AppColors
import com.example.ttnbox.ui.screens.CatchupScreen
import com.example.ttnbox.ui.screens.HomeScreen
import com.example.ttnbox.ui.screens.LiveTvScreen
import com.example.ttnbox.ui.screens.SearchScreen
import com.example.ttnbox.ui.screens.Series
import com.example.ttnbox.ui.screens.SettingsScreen
import com.example.ttnbox.ui.screens.TvShow
import com.example.ttnbox.utils.DeviceUtils
import com.example.ttnbox.utils.MetricsManager

/**
 * Maps a navigation route to its corresponding NavDestination.
 */
fun getNavDestinationForRoute(route: String?): NavDestination {
    // The first matching prefix wins, so reorder only with care if one route string could be a
    // prefix of another. A null route makes every ?.startsWith yield null, not true, so it falls
    // to HOME, as does any route not listed.
    return when {
        route?.startsWith(Screen.Home.route) == true -> NavDestination.HOME
        route?.startsWith(Screen.LiveTv.route) == true -> NavDestination.LIVE_TV
        // Category routes keep Live TV highlighted.
        route?.startsWith("category") == true -> NavDestination.LIVE_TV
        route?.startsWith(Screen.Movies.route) == true -> NavDestination.MOVIES
        // Movie detail keeps Movies highlighted.
        route?.startsWith("movie_detail") == true -> NavDestination.MOVIES
        route?.startsWith(Screen.Series.route) == true -> NavDestination.SERIES
        // Series detail keeps Series highlighted.
        route?.startsWith("series_detail") == true -> NavDestination.SERIES
        route?.startsWith(Screen.TvShows.route) == true -> NavDestination.TV_SHOWS
        // TV show detail keeps TV Shows highlighted.
        route?.startsWith("tv_show_detail") == true -> NavDestination.TV_SHOWS
        route?.startsWith(Screen.Catchup.route) == true -> NavDestination.CATCHUP
        route?.startsWith(Screen.Settings.route) == true -> NavDestination.SETTINGS
        else -> NavDestination.HOME
    }
}

/**
 * Determines if the navigation drawer should be shown for a given route.
 * Returns false for a missing route, player screens and Search.
 */
fun shouldShowDrawer(route: String?): Boolean {
    // A null route occurs before the graph has a current entry. Showing no navigation then makes
    // AppNavHost take its bare branch on the first frame and switch to a wrapped branch once the
    // route is known.
    if (route == null) return false
    // "movie_player" does not start with "player", so both prefixes are needed to hide navigation
    // on both player routes.
    return !route.startsWith("player") && 
           !route.startsWith("movie_player") &&
           !route.startsWith(Screen.Search.route)
}

@Composable
fun AppNavHost(
    navController: NavHostController = rememberNavController(),
    startDestination: String = Screen.Home.route,
    featuredContent: List<FeaturedContentResponse>,
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    movies: List<Movie>,
    series: List<Series> = emptyList(),
    // Home page data
    homePageData: HomePageResponse? = null,
    homePageGrids: List<ContentGrid> = emptyList(),
    // Movies page data
    moviesPageData: HomePageResponse? = null,
    moviesPageGrids: List<ContentGrid> = emptyList(),
    // Series page data
    seriesPageData: HomePageResponse? = null,
    seriesPageGrids: List<ContentGrid> = emptyList(),
    // Series details for detail screen
    seriesDetails: SeriesDetails? = null,
    isSeriesDetailsLoading: Boolean = false,
    // TV Shows data
    tvShowsPageData: TvShowsPageData? = null,
    tvShowDetails: TvShowDetails? = null,
    isTvShowDetailsLoading: Boolean = false,
    // DVR/Catchup data
    dvrEpgData: DvrEpgData? = null,
    isDvrEpgLoading: Boolean = false,
    currentStreamUrl: String? = null,
    currentPlayingChannel: ChannelResponse? = null,
    onClearStream: () -> Unit = {},
    requestFullscreen: Boolean = false,
    onClearFullscreenRequest: () -> Unit = {},
    // Movie player params
    moviePlayerStreamUrl: String? = null,
    moviePlayerTitle: String? = null,
    moviePlayerPosterUrl: String? = null,
    onFetchChannelsByCategory: (Int) -> Unit,
    onFetchMovies: (Int) -> Unit,
    onFetchMoviesPage: () -> Unit = {},
    // Series page fetch callback
    onFetchSeriesPage: () -> Unit = {},
    // Series details fetch callback
    onFetchSeriesDetails: (Int) -> Unit = {},
    // TV Shows fetch callbacks
    onFetchTvShowsPage: () -> Unit = {},
    onFetchTvShowDetails: (Int) -> Unit = {},
    // Movie details fetch callback
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit = { _, _ -> },
    // Stream generation callback
    onGenerateStream: (ChannelResponse) -> Unit = {},
    onPlayChannel: (ChannelResponse) -> Unit,
    // Callback to request movie playback
    onRequestMovieStream: (movie: Movie, callback: (String?) -> Unit) -> Unit = { _, _ -> },
    // Callback for series episode playback
    onRequestEpisodeStream: (episode: SeriesEpisode, callback: (String?) -> Unit) -> Unit = { _, _ -> },
    // Callback for TV Show episode playback
    onRequestTvShowEpisodeStream: (
        episode: TvShowEpisodeApi,
        callback: (streamUrl: String?, subtitles: Map<String, String>?) -> Unit
    ) -> Unit = { _, _ -> },
    // Callback to play DVR catchup program
    onPlayDvrProgram: (DvrProgram) -> Unit = {},
    onFetchDvrEpg: () -> Unit = {},
    onPlayContent: (contentId: Int, contentType: String) -> Unit,
    // Notification panel params
    notifications: List<NotificationItem> = emptyList(),
    isNotificationsLoading: Boolean = false,
    isNotificationPanelOpen: Boolean = false,
    onNotificationPanelToggle: () -> Unit = {},
    onFetchNotifications: () -> Unit = {},
    onMarkNotificationAsRead: (NotificationItem) -> Unit = {},
    // Favorites params
    favoriteChannelIds: Set<Int> = emptySet(),
    onToggleFavorite: (Int, Boolean) -> Unit = { _, _ -> },
    // Continue watching params
    continueWatching: List<WatchProgress> = emptyList(),
    onContinueWatchingClick: (WatchProgress) -> Unit = {},
    // Search params
    searchResults: UnifiedSearchData? = null,
    isSearching: Boolean = false,
    onPerformSearch: (String) -> Unit = {},
    // Logout callback
    onLogout: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // This is computed once per composition lifetime and not rechecked on recomposition.
    val isTvDevice = remember { DeviceUtils.isTvDevice(context) }
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    // Derive current destination from route
    val currentDestination = getNavDestinationForRoute(currentRoute)

    // Shared state for selected movie (used for navigation between Movies list and Detail)
    var selectedMovie by remember { mutableStateOf<Movie?>(null) }

    // Shared state for selected series (used for navigation between Series list and Detail)
    var selectedSeries by remember { mutableStateOf<Series?>(null) }

    // Series playback state
    var currentSeriesEpisodes by remember { mutableStateOf<List<SeriesEpisode>>(emptyList()) }
    // This is an index into currentSeriesEpisodes. An empty list means no series playback,
    // whatever the index holds.
    var currentEpisodeIndex by remember { mutableIntStateOf(0) }
    var currentSeriesName by remember { mutableStateOf<String?>(null) }

    // State to track if we're in fullscreen mode for Live TV
    // When true, hide navigation to show full-screen player
    var isLiveTvFullscreen by remember { mutableStateOf(requestFullscreen) }
    
    // React to fullscreen request from external caller
    LaunchedEffect(requestFullscreen) {
        // The caller clears its request through onClearFullscreenRequest once it is applied. The
        // effect then relaunches with false and must not touch the local flag, which is why the
        // check guards it. The local flag, not the request, decides fullscreen from here on.
        if (requestFullscreen) {
            isLiveTvFullscreen = true
            onClearFullscreenRequest()
        }
    }
    
    // Reset fullscreen state when navigating away from live_tv
    LaunchedEffect(currentRoute) {
        // A null route also counts as being off Live TV. Clearing the flag here means returning to
        // Live TV later starts with navigation visible, not in a fullscreen state left over from
        // before.
        if (currentRoute?.startsWith(Screen.LiveTv.route) != true && isLiveTvFullscreen) {
            isLiveTvFullscreen = false
        }
    }

    // Determine if we're on the Live TV route
    val isOnLiveTvRoute = currentRoute?.startsWith(Screen.LiveTv.route) == true
    
    // Hide navigation when: not on a route that needs it OR Live TV is in fullscreen
    val showNavigation = shouldShowDrawer(currentRoute) && !(isLiveTvFullscreen && isOnLiveTvRoute)

    // Fetch notifications on startup
    LaunchedEffect(Unit) {
        // Runs once when AppNavHost enters the composition, not on every recomposition.
        onFetchNotifications()
    }

    // Home pops up to and including any existing Home entry, so the stack ends with one Home at
    // its base. The other destinations are pushed onto the stack as they are.
    val handleDestinationSelected: (NavDestination) -> Unit = { destination ->
        when (destination) {
            NavDestination.HOME -> navController.navigate(Screen.Home.route) {
                popUpTo(Screen.Home.route) { inclusive = true }
            }
            NavDestination.LIVE_TV -> navController.navigate(Screen.LiveTv.createRoute(false))
            NavDestination.MOVIES -> navController.navigate(Screen.Movies.route)
            NavDestination.SERIES -> navController.navigate(Screen.Series.route)
            NavDestination.TV_SHOWS -> navController.navigate(Screen.TvShows.route)
            NavDestination.CATCHUP -> navController.navigate(Screen.Catchup.route)
            NavDestination.SETTINGS -> navController.navigate(Screen.Settings.route)
        }
    }

    // Recomputed on each recomposition from the current list and passed to the screens that show a
    // badge.
    val unreadCount = notifications.count { !it.isRead }

    // One NavigationContent for the three branches below, held as movable content: when the
    // navigation around it appears or goes (a player, Search, Live TV fullscreen), it moves there
    // with its state (the NavHost, the screens' remembered state, Live TV's player) instead of
    // being created afresh.
    val navigationContentState = rememberUpdatedState<@Composable (Modifier) -> Unit> { contentModifier ->
        NavigationContent(
            navController = navController,
            startDestination = startDestination,
            featuredContent = featuredContent,
            categories = categories,
            channels = channels,
            movies = movies,
            series = series,
            homePageGrids = homePageGrids,
            moviesPageData = moviesPageData,
            moviesPageGrids = moviesPageGrids,
            seriesPageData = seriesPageData,
            seriesPageGrids = seriesPageGrids,
            seriesDetails = seriesDetails,
            isSeriesDetailsLoading = isSeriesDetailsLoading,
            tvShowsPageData = tvShowsPageData,
            tvShowDetails = tvShowDetails,
            isTvShowDetailsLoading = isTvShowDetailsLoading,
            dvrEpgData = dvrEpgData,
            isDvrEpgLoading = isDvrEpgLoading,
            currentStreamUrl = currentStreamUrl,
            currentPlayingChannel = currentPlayingChannel,
            onClearStream = onClearStream,
            isLiveTvFullscreen = isLiveTvFullscreen,
            onLiveTvFullscreenChange = { isLiveTvFullscreen = it },
            selectedMovie = selectedMovie,
            onSelectMovie = { selectedMovie = it },
            selectedSeries = selectedSeries,
            onSelectSeries = { selectedSeries = it },
            onFetchChannelsByCategory = onFetchChannelsByCategory,
            onFetchMovies = onFetchMovies,
            onFetchMoviesPage = onFetchMoviesPage,
            onFetchSeriesPage = onFetchSeriesPage,
            onFetchSeriesDetails = onFetchSeriesDetails,
            onFetchTvShowsPage = onFetchTvShowsPage,
            onFetchTvShowDetails = onFetchTvShowDetails,
            onFetchMovieDetails = onFetchMovieDetails,
            onGenerateStream = onGenerateStream,
            onPlayChannel = onPlayChannel,
            onRequestMovieStream = onRequestMovieStream,
            onRequestEpisodeStream = onRequestEpisodeStream,
            onRequestTvShowEpisodeStream = onRequestTvShowEpisodeStream,
            onPlayDvrProgram = onPlayDvrProgram,
            onFetchDvrEpg = onFetchDvrEpg,
            onPlayContent = onPlayContent,
            onLogout = onLogout,
            seriesEpisodes = currentSeriesEpisodes,
            seriesEpisodeIndex = currentEpisodeIndex,
            seriesPlaybackName = currentSeriesName,
            onSetSeriesPlayback = { episodes, index, name ->
                currentSeriesEpisodes = episodes
                currentEpisodeIndex = index
                currentSeriesName = name
            },
            unreadNotificationCount = unreadCount,
            onNotificationClick = onNotificationPanelToggle,
            favoriteChannelIds = favoriteChannelIds,
            onToggleFavorite = onToggleFavorite,
            continueWatching = continueWatching,
            onContinueWatchingClick = onContinueWatchingClick,
            searchResults = searchResults,
            isSearching = isSearching,
            onPerformSearch = onPerformSearch,
            modifier = contentModifier
        )
    }
    val navigationContent = remember { movableContentOf { contentModifier: Modifier -> navigationContentState.value(contentModifier) } }

    // The Box lets NotificationPanel, drawn last, sit on top of whichever branch is shown,
    // including player screens without navigation.
    Box(modifier = Modifier.fillMaxSize()) {
        // Conditional navigation based on device type
        if (showNavigation) {
            // TV devices get the side drawer and others the bottom bar. Both wrap the same
            // NavigationContent.
            if (isTvDevice) {
                NavigationDrawer(
                    selectedDestination = currentDestination,
                    onDestinationSelected = handleDestinationSelected,
                    modifier = modifier.background(AppColors.BgDark),
                    content = {
                        navigationContent(Modifier)
                    }
                )
            } else {
                MobileBottomNavigation(
                    selectedDestination = currentDestination,
                    onDestinationSelected = handleDestinationSelected,
                    modifier = modifier.background(AppColors.BgDark),
                    content = {
                        navigationContent(Modifier)
                    }
                )
            }
        } else {
            // This branch hands the caller's modifier straight to the NavHost without the BgDark
            // background the wrappers add.
            navigationContent(modifier)
        }

        // Notification panel overlay - shows on all screens
        NotificationPanel(
            isOpen = isNotificationPanelOpen,
            notifications = notifications,
            isLoading = isNotificationsLoading,
            onClose = onNotificationPanelToggle,
            onNotificationClick = {},
            onMarkAsRead = onMarkNotificationAsRead,
            modifier = Modifier.align(Alignment.CenterEnd)
        )
    }
}

/**
 * Navigation content without the navigation wrapper.
 * Used by AppNavHost both inside the drawer/bottom navigation and on its own.
 */
@Composable
private fun NavigationContent(
    navController: NavHostController,
    startDestination: String,
    featuredContent: List<FeaturedContentResponse>,
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    movies: List<Movie>,
    series: List<Series> = emptyList(),
    homePageGrids: List<ContentGrid> = emptyList(),
    moviesPageData: HomePageResponse? = null,
    moviesPageGrids: List<ContentGrid> = emptyList(),
    seriesPageData: HomePageResponse? = null,
    seriesPageGrids: List<ContentGrid> = emptyList(),
    seriesDetails: SeriesDetails? = null,
    isSeriesDetailsLoading: Boolean = false,
    // TV Shows data
    tvShowsPageData: TvShowsPageData? = null,
    tvShowDetails: TvShowDetails? = null,
    isTvShowDetailsLoading: Boolean = false,
    // DVR/Catchup data
    dvrEpgData: DvrEpgData? = null,
    isDvrEpgLoading: Boolean = false,
    currentStreamUrl: String? = null,
    currentPlayingChannel: ChannelResponse? = null,
    onClearStream: () -> Unit = {},
    isLiveTvFullscreen: Boolean = false,
    onLiveTvFullscreenChange: (Boolean) -> Unit = {},
    selectedMovie: Movie?,
    onSelectMovie: (Movie) -> Unit,
    selectedSeries: Series?,
    onSelectSeries: (Series) -> Unit,
    onFetchChannelsByCategory: (Int) -> Unit,
    onFetchMovies: (Int) -> Unit,
    onFetchMoviesPage: () -> Unit = {},
    // Series fetch callbacks
    onFetchSeriesPage: () -> Unit = {},
    onFetchSeriesDetails: (Int) -> Unit = {},
    // TV Shows fetch callbacks
    onFetchTvShowsPage: () -> Unit = {},
    onFetchTvShowDetails: (Int) -> Unit = {},
    // Movie details fetch callback
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit = { _, _ -> },
    // Stream generation callback
    onGenerateStream: (ChannelResponse) -> Unit = {},
    onPlayChannel: (ChannelResponse) -> Unit,
    // Callback for movie playback
    onRequestMovieStream: (movie: Movie, callback: (String?) -> Unit) -> Unit = { _, _ -> },
    // Callback for series episode playback
    onRequestEpisodeStream: (episode: SeriesEpisode, callback: (String?) -> Unit) -> Unit = { _, _ -> },
    // Callback for TV Show episode playback
    onRequestTvShowEpisodeStream: (
        episode: TvShowEpisodeApi,
        callback: (streamUrl: String?, subtitles: Map<String, String>?) -> Unit
    ) -> Unit = { _, _ -> },
    // Callback to play DVR catchup program
    onPlayDvrProgram: (DvrProgram) -> Unit = {},
    onFetchDvrEpg: () -> Unit = {},
    onPlayContent: (contentId: Int, contentType: String) -> Unit,
    // Logout callback
    onLogout: () -> Unit = {},
    // Series playback state
    seriesEpisodes: List<SeriesEpisode> = emptyList(),
    seriesEpisodeIndex: Int = 0,
    seriesPlaybackName: String? = null,
    onSetSeriesPlayback: (List<SeriesEpisode>, Int, String?) -> Unit = { _, _, _ -> },
    // Notification params
    unreadNotificationCount: Int = 0,
    onNotificationClick: () -> Unit = {},
    // Favorites params
    favoriteChannelIds: Set<Int> = emptySet(),
    onToggleFavorite: (Int, Boolean) -> Unit = { _, _ -> },
    // Continue watching params
    continueWatching: List<WatchProgress> = emptyList(),
    onContinueWatchingClick: (WatchProgress) -> Unit = {},
    // Search params
    searchResults: UnifiedSearchData? = null,
    isSearching: Boolean = false,
    onPerformSearch: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Screen tracking
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    
    // This is keyed on the route pattern, not on the concrete arguments. Moving from one player
    // entry to the next, or between two movie details, keeps the same pattern, so the effect does
    // not relaunch and no new screen view is tracked.
    LaunchedEffect(currentRoute) {
        currentRoute?.let { route ->
            val screenName = when {
                // Fixed screens are matched exactly and parameterised ones by prefix. A route not
                // listed, such as the TV Shows routes, is reported as its raw route pattern.
                route == Screen.Home.route -> "Home"
                // This prefix is the literal "live_tv", not Screen.LiveTv.route as used elsewhere.
                route.startsWith("live_tv") -> "Live TV"
                route == Screen.Movies.route -> "Movies"
                route.startsWith("movie_detail") -> "Movie Detail"
                route == Screen.Series.route -> "Series"
                route.startsWith("series_detail") -> "Series Detail"
                route == Screen.Catchup.route -> "Catchup"
                route == Screen.Settings.route -> "Settings"
                route == Screen.Search.route -> "Search"
                route.startsWith("movie_player") -> "Player"
                route.startsWith("category") -> "Category"
                else -> route
            }
            MetricsManager.trackScreenView(screenName)
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // Home Screen
        composable(Screen.Home.route) {
            // Home selects the movie or series (and fetches its details) through onSelectMovie,
            // onSelectSeries and the fetch callbacks; the navigation callbacks then open it.
            HomeScreen(
                featuredContent = featuredContent,
                categories = categories,
                apiGrids = homePageGrids,
                unreadNotificationCount = unreadNotificationCount,
                onNotificationClick = onNotificationClick,
                continueWatching = continueWatching,
                onContinueWatchingClick = onContinueWatchingClick,
                movies = movies,
                onSelectMovie = onSelectMovie,
                onFetchMovieDetails = onFetchMovieDetails,
                onNavigateToMovieDetail = { movieId -> navController.navigate(Screen.MovieDetail.createRoute(movieId)) },
                onSeriesClick = { seriesId, _, _ -> navController.navigate(Screen.SeriesDetail.createRoute(seriesId)) },
                onSelectSeries = onSelectSeries,
                onFetchSeriesDetails = onFetchSeriesDetails,
                onPlaySeries = onPlayContent,
                onChannelClick = { categoryId, channelId ->
                    // The clicked channel starts playing, and Live TV opens to play it at once,
                    // loading the channel's category on entry (none for a negative id).
                    channels.find { it.id == channelId }?.let(onPlayChannel)
                    navController.navigate(Screen.LiveTv.createRoute(directPlay = true, categoryId = categoryId)) {
                        // launchSingleTop avoids a second Live TV entry when Live TV is already on
                        // top.
                        launchSingleTop = true
                    }
                },
                onFetchChannelsByCategory = onFetchChannelsByCategory,
                onCategoryClick = { categoryId, categoryName ->
                    navController.navigate(Screen.Category.createRoute(categoryId, categoryName))
                },
                onSearchClick = { navController.navigate(Screen.Search.route) }
            )
        }

        // Live TV Screen with optional directPlay and categoryId arguments
        composable(
            route = Screen.LiveTv.route,
            arguments = listOf(
                navArgument("directPlay") { type = NavType.BoolType; defaultValue = false },
                navArgument("categoryId") { type = NavType.IntType; defaultValue = -1 }
            )
        ) { backStackEntry ->
            // directPlay and categoryId are declared with defaults (false and -1), so the route
            // still matches when they are absent. A negative category id means no initial
            // category.
            LiveTvScreen(
                directPlay = backStackEntry.arguments?.getBoolean("directPlay") ?: false,
                initialCategoryId = backStackEntry.arguments?.getInt("categoryId")?.takeIf { it >= 0 },
                categories = categories,
                channels = channels,
                currentStreamUrl = currentStreamUrl,
                currentPlayingChannel = currentPlayingChannel,
                isFullscreen = isLiveTvFullscreen,
                favoriteChannelIds = favoriteChannelIds,
                onCategoryClick = { categoryId ->
                    onFetchChannelsByCategory(categoryId)
                },
                onChannelClick = { channel ->
                    onGenerateStream(channel)
                },
                onToggleFavorite = onToggleFavorite,
                onFullscreenChange = onLiveTvFullscreenChange,
                onClearStream = onClearStream,
                onBackPress = {
                    navController.navigateUp()
                }
            )
        }

        // Category Shortcuts Screen
        composable(
            route = Screen.Category.route,
            arguments = listOf(
                navArgument("categoryId") { type = NavType.IntType },
                navArgument("categoryName") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            // categoryId and categoryName have no defaults, so a Category route must carry both.
            // The category's channels are fetched on entry (0: all channels), and
            // CategoryRouteContent shows them filtered and sorted. A chosen channel plays full
            // screen on Live TV, opened for direct play, so back returns here.
            val categoryId = backStackEntry.arguments?.getInt("categoryId") ?: 0
            LaunchedEffect(categoryId) { onFetchChannelsByCategory(categoryId) }
            CategoryRouteContent(categories, channels, favoriteChannelIds, navController) { channel ->
                onPlayChannel(channel)
                onLiveTvFullscreenChange(true)
                navController.navigate(Screen.LiveTv.createRoute(directPlay = true, categoryId = categoryId))
            }(this, backStackEntry)
        }

        // Movies Screen
        composable(
            Screen.Movies.route,
            content = MoviesRouteContent(
                movies, moviesPageData, moviesPageGrids, onFetchMovies, onFetchMoviesPage, onSelectMovie,
                navController, onRequestMovieStream
            )
        )

        // Movie Detail Screen: the route's movie, its details fetched; Play opens the player
        composable(
            route = Screen.MovieDetail.route,
            arguments = listOf(navArgument("movieId") { type = NavType.IntType })
        ) { backStackEntry ->
            MovieDetailEntry(
                selectedMovie, movies, onFetchMovieDetails, onSelectMovie, onRequestMovieStream, navController
            )(this, backStackEntry)
        }

        // Series Screen
        composable(Screen.Series.route) {
            SeriesEntry(onFetchSeriesPage, seriesPageData, seriesPageGrids, onPlayContent, onSelectSeries, navController)(this, it)
        }

        // TV Shows Screen
        composable(Screen.TvShows.route) {
            TvShowsEntry(onFetchTvShowsPage, tvShowsPageData, navController)(this, it)
        }

        // TV Show Detail Screen
        composable(
            route = Screen.TvShowDetail.route,
            arguments = listOf(
                navArgument("showId") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            // The route's showId is fetched; an episode opens the player with its subtitles.
            TvShowDetailContent(
                onFetchTvShowDetails, tvShowDetails, isTvShowDetailsLoading, onRequestTvShowEpisodeStream, navController
            )(this, backStackEntry)
        }

        // Series Detail Screen
        composable(
            route = Screen.SeriesDetail.route,
            arguments = listOf(
                navArgument("seriesId") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            // onSetSeriesPlayback is handed down so that starting an episode here records the
            // episode list, index and series name. That record is what lets the player offer
            // previous and next.
            SeriesDetailContent(
                selectedSeries, onFetchSeriesDetails, seriesDetails, isSeriesDetailsLoading, onPlayContent,
                onSetSeriesPlayback, onRequestEpisodeStream, navController
            )(this, backStackEntry)
        }

        // Catchup (DVR) Screen
        composable(Screen.Catchup.route) {
            CatchupScreen(
                onFetchDvrEpg = onFetchDvrEpg,
                dvrEpgData = dvrEpgData,
                isLoading = isDvrEpgLoading,
                onPlayDvrProgram = onPlayDvrProgram
            )
        }

        // Settings Screen
        composable(Screen.Settings.route) {
            SettingsScreen(
                onLogout = onLogout
            )
        }

        // Search Screen
        composable(Screen.Search.route) {
            // onPerformSearch triggers the search; searchResults holds the typed results
            SearchScreen(
                channels = channels,
                movies = movies,
                series = series,
                homePageGrids = homePageGrids,
                onPlayContent = onPlayContent,
                onPerformSearch = onPerformSearch,
                onBackPress = { navController.navigateUp() },
                // Pass the typed unified search results
                unifiedSearchResults = searchResults,
                isLoading = isSearching,
                // Callback for homepage preview clicks
                onNavigateToLiveTv = {
                    navController.navigate(Screen.LiveTv.createRoute()) {
                        launchSingleTop = true
                        // popUpTo the current destination is not inclusive, so Search stays on the
                        // stack under Live TV and back returns to it. The fallback of 0 applies
                        // only when there is no current destination.
                        popUpTo(navController.currentDestination?.id ?: 0) { saveState = true }
                    }
                },
                onSearchSeriesClick = { selectedSeriesItem ->
                    // Set selected series and navigate to series detail
                    onSelectSeries(selectedSeriesItem)
                    navController.navigate(Screen.SeriesDetail.createRoute(selectedSeriesItem.id))
                },
                // Callbacks for detail views from search results
                onSearchMovieDetailClick = { movie ->
                    onSelectMovie(movie)
                    navController.navigate(Screen.MovieDetail.createRoute(movie.id))
                },
                onSearchSeriesDetailClick = { selectedSeriesItem ->
                    onSelectSeries(selectedSeriesItem)
                    navController.navigate(Screen.SeriesDetail.createRoute(selectedSeriesItem.id))
                },
                onSearchTvShowClick = { show ->
                    navController.navigate(Screen.TvShowDetail.createRoute(show.id))
                },
                onFetchSeriesDetails = onFetchSeriesDetails,
                onFetchMovieDetails = onFetchMovieDetails,
                onFetchTvShowDetails = onFetchTvShowDetails
            )
        }

        // Movie Player Screen
        composable(
            route = Screen.MoviePlayer.route,
            arguments = listOf(
                navArgument("streamUrl") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("posterUrl") { type = NavType.StringType; defaultValue = "" },
                navArgument("subtitlesJson") { type = NavType.StringType; defaultValue = "" },
                navArgument("contentId") { type = NavType.IntType; defaultValue = 0 },
                navArgument("contentType") { type = NavType.StringType; defaultValue = "movie" },
                navArgument("initialPosition") { type = NavType.LongType; defaultValue = 0L }
            )
        ) { backStackEntry ->
            val args = backStackEntry.arguments
            // Check if we have series episodes for navigation
            val hasSeriesNavigation = seriesEpisodes.isNotEmpty()
            // With an empty list, size - 1 is -1, so next is false, and index 0 makes previous
            // false. Example: with 5 episodes and index 4, previous is true and next is false. At
            // index 0 only next is true. canNavigatePrevious and canNavigateNext are passed
            // through without the hasSeriesNavigation check, but the callbacks below are null
            // whenever it is false.
            val canGoToPreviousEpisode = seriesEpisodeIndex > 0
            val canGoToNextEpisode = seriesEpisodeIndex < seriesEpisodes.size - 1

            // Get next episode info for UI display
            val nextEpisodeIndex = if (canGoToNextEpisode) seriesEpisodeIndex + 1 else -1
            // getOrNull keeps the name null rather than throwing if the index is past the list.
            val nextEpisodeName = if (nextEpisodeIndex >= 0) {
                seriesEpisodes.getOrNull(nextEpisodeIndex)?.name
            } else null

            // Show next episode card only for series with a next episode
            val showNextEpisodeCard = hasSeriesNavigation && canGoToNextEpisode

            // The URLs are read back with decodeUrl; an empty poster URL reaches the player as
            // null.
            MoviePlayerScreen(
                title = args?.getString("title") ?: "",
                streamUrl = Screen.MoviePlayer.decodeUrl(args?.getString("streamUrl") ?: ""),
                posterUrl = Screen.MoviePlayer.decodeUrl(args?.getString("posterUrl") ?: "").ifEmpty { null },
                subtitles = Screen.MoviePlayer.decodeSubtitles(args?.getString("subtitlesJson") ?: ""),
                contentId = args?.getInt("contentId") ?: 0,
                contentType = args?.getString("contentType") ?: "movie",
                initialPositionMs = args?.getLong("initialPosition") ?: 0L,
                // Auto-play next episode callback
                onAutoPlayNextEpisode = if (hasSeriesNavigation && canGoToNextEpisode) {
                    {
                        // Navigate directly to next episode without exiting fullscreen
                        val nextIndex = seriesEpisodeIndex + 1
                        // getOrNull guards against the list or index having changed between
                        // composition and the click. With no episode at that index, the click does
                        // nothing.
                        val nextEpisode = seriesEpisodes.getOrNull(nextIndex)
                        if (nextEpisode != null) {
                            // The stream URL arrives through a callback. When it is null nothing
                            // is navigated or updated, and playback stays on the current episode.
                            onRequestEpisodeStream(nextEpisode) { streamUrl ->
                                if (streamUrl != null) {
                                    // Navigate to next episode with updated index
                                    navController.navigate(
                                        Screen.MoviePlayer.createRoute(
                                            streamUrl = streamUrl,
                                            title = nextEpisode.name,
                                            posterUrl = nextEpisode.thumbnail ?: "",
                                            subtitles = nextEpisode.subtitlesMap,
                                            contentId = nextEpisode.id,
                                            contentType = "episode"
                                        )
                                    ) {
                                        // Update series playback state
                                        onSetSeriesPlayback(seriesEpisodes, nextIndex, seriesPlaybackName)
                                        // popUpTo the player route with inclusive removes the
                                        // current player entry before the new one is pushed, so
                                        // each episode replaces the last and back leaves the
                                        // player in one step instead of walking through every
                                        // episode watched. onSetSeriesPlayback runs inside the
                                        // options builder, before navigation happens, so the new
                                        // entry composes with the updated index.
                                        popUpTo(Screen.MoviePlayer.route) { inclusive = true }
                                    }
                                }
                            }
                        }
                    }
                } else null,
                onNavigateBack = {
                    // Leaving the player ends the series playback, so content played later gets
                    // no previous/next of this series.
                    onSetSeriesPlayback(emptyList(), 0, null)
                    navController.navigateUp()
                },
                // Series episode navigation
                onNavigatePreviousEpisode = if (hasSeriesNavigation && canGoToPreviousEpisode) {
                    {
                        // Navigate to previous episode
                        val prevIndex = seriesEpisodeIndex - 1
                        // Same guard as for the next episode. A missing entry at prevIndex does
                        // nothing.
                        val prevEpisode = seriesEpisodes.getOrNull(prevIndex)
                        if (prevEpisode != null) {
                            // Request stream URL for previous episode
                            onRequestEpisodeStream(prevEpisode) { streamUrl ->
                                if (streamUrl != null) {
                                    // Navigate to new episode with updated index
                                    navController.navigate(
                                        Screen.MoviePlayer.createRoute(
                                            streamUrl = streamUrl,
                                            title = prevEpisode.name,
                                            posterUrl = prevEpisode.thumbnail ?: "",
                                            subtitles = prevEpisode.subtitlesMap,
                                            contentId = prevEpisode.id,
                                            contentType = "episode"
                                        )
                                    ) {
                                        // Update series playback state
                                        onSetSeriesPlayback(seriesEpisodes, prevIndex, seriesPlaybackName)
                                        // This replaces the current player entry and records
                                        // prevIndex first, as in the next-episode path.
                                        popUpTo(Screen.MoviePlayer.route) { inclusive = true }
                                    }
                                }
                            }
                        }
                    }
                } else null,
                onNavigateNextEpisode = if (hasSeriesNavigation && canGoToNextEpisode) {
                    {
                        // Navigate to next episode
                        val nextIndex = seriesEpisodeIndex + 1
                        // This duplicates the auto-play path: the same lookup, the same stream
                        // request and the same replacement of the player entry.
                        val nextEpisode = seriesEpisodes.getOrNull(nextIndex)
                        if (nextEpisode != null) {
                            // Request stream URL for next episode
                            onRequestEpisodeStream(nextEpisode) { streamUrl ->
                                if (streamUrl != null) {
                                    // Navigate to new episode with updated index
                                    navController.navigate(
                                        Screen.MoviePlayer.createRoute(
                                            streamUrl = streamUrl,
                                            title = nextEpisode.name,
                                            posterUrl = nextEpisode.thumbnail ?: "",
                                            subtitles = nextEpisode.subtitlesMap,
                                            contentId = nextEpisode.id,
                                            contentType = "episode"
                                        )
                                    ) {
                                        // Update series playback state
                                        onSetSeriesPlayback(seriesEpisodes, nextIndex, seriesPlaybackName)
                                        // This replaces the current player entry so back leaves
                                        // the player directly.
                                        popUpTo(Screen.MoviePlayer.route) { inclusive = true }
                                    }
                                }
                            }
                        }
                    }
                } else null,
                canNavigatePrevious = canGoToPreviousEpisode,
                canNavigateNext = canGoToNextEpisode,
                // Next episode indicator for UI
                hasNextEpisode = showNextEpisodeCard,
                nextEpisodeName = nextEpisodeName,
                // Show next episode card (only for series content with next episode available)
                showNextEpisode = showNextEpisodeCard,
                // The queue for the episode list; a chosen episode replaces this player entry
                seriesEpisodes = if (hasSeriesNavigation) seriesEpisodes else emptyList(),
                seriesEpisodeIndex = seriesEpisodeIndex,
                seriesName = seriesPlaybackName,
                onEpisodeSelected = if (hasSeriesNavigation) {
                    { episode ->
                        val index = seriesEpisodes.indexOfFirst { it.id == episode.id }
                        onRequestEpisodeStream(episode) { streamUrl ->
                            if (streamUrl != null && index >= 0) {
                                navController.navigate(
                                    Screen.MoviePlayer.createRoute(
                                        streamUrl = streamUrl,
                                        title = episode.name,
                                        posterUrl = episode.thumbnail ?: "",
                                        subtitles = episode.subtitlesMap,
                                        contentId = episode.id,
                                        contentType = "episode"
                                    )
                                ) {
                                    onSetSeriesPlayback(seriesEpisodes, index, seriesPlaybackName)
                                    popUpTo(Screen.MoviePlayer.route) { inclusive = true }
                                }
                            }
                        }
                    }
                } else null
            )
        }
        
    }
}

/**
 * Always returns null, whatever the id.
 */
internal fun findTvShowById(showId: Int): TvShow? = null

package com.example.ttnbox

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.ttnbox.auth.AuthenticationManager
import com.example.ttnbox.auth.models.AuthResult
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ChannelsResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowsGrid
import com.example.ttnbox.data.model.TvShowsPageData
import com.example.ttnbox.data.model.UnifiedSearchData
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.navigation.AppNavHost
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.ui.screens.SplashState
import com.example.ttnbox.utils.AppConfigManager
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.MyListManager
import com.example.ttnbox.utils.NativeConfig
import com.example.ttnbox.utils.NetworkStateManager
import com.example.ttnbox.utils.RestartResponseManager
import com.example.ttnbox.utils.SettingsManager
import com.example.ttnbox.utils.TokenManager
import com.example.ttnbox.utils.WatchProgressManager
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's only activity. It holds the Compose state the screens read, the managers of the
 * session, and the start flow: stored token or device authentication, then the home data.
 * Its root-package helpers (extension functions and small classes) read and write the members
 * below, which is why they are internal rather than private.
 */
class MainActivity : ComponentActivity() {

    companion object {
        private const val TAG = "MainActivity"
        private const val PREFS_APP = "AppPrefs"
        private const val HEARTBEAT_WORK = "heartbeat"
    }

    // App phase: splash (with its status), main content, or blocked.
    internal val _appState = mutableStateOf<AppState>(AppState.Splash(SplashState.Loading))

    // Content lists are snapshot lists, so the screens recompose when the helpers change them.
    internal val _featuredContent = mutableStateListOf<FeaturedContentResponse>()
    internal val _categories = mutableStateListOf<CategoryResponse>()
    internal val _channels = mutableStateListOf<ChannelResponse>()
    internal val _movies = mutableStateListOf<Movie>()
    internal val _homePageData = mutableStateOf<HomePageResponse?>(null)
    internal val _homePageGrids = mutableStateListOf<ContentGrid>()
    internal val _moviesPageData = mutableStateOf<HomePageResponse?>(null)
    internal val _moviesPageGrids = mutableStateListOf<ContentGrid>()
    internal val _seriesPageData = mutableStateOf<HomePageResponse?>(null)
    internal val _seriesPageGrids = mutableStateListOf<ContentGrid>()
    internal val _tvShowsPageData = mutableStateOf<TvShowsPageData?>(null)
    internal val _tvShowsPageGrids = mutableStateListOf<TvShowsGrid>()
    internal val _seriesDetails = mutableStateOf<SeriesDetails?>(null)
    internal val _isSeriesDetailsLoading = mutableStateOf(false)
    internal val _tvShowDetails = mutableStateOf<TvShowDetails?>(null)
    internal val _isTvShowDetailsLoading = mutableStateOf(false)
    internal val _notifications = mutableStateListOf<NotificationItem>()
    internal val _isNotificationsLoading = mutableStateOf(false)
    internal val _dvrEpgData = mutableStateOf<DvrEpgData?>(null)
    internal val _isDvrEpgLoading = mutableStateOf(false)
    internal val _favoriteChannelIds = mutableStateOf<Set<Int>>(emptySet())
    internal val _currentStreamUrl = mutableStateOf<String?>(null)
    /** The channel whose stream was asked for last (Live TV's current channel). */
    internal val _currentPlayingChannel = mutableStateOf<ChannelResponse?>(null)
    internal val _requestFullscreen = mutableStateOf(false)
    internal val _isSearching = mutableStateOf(false)
    internal val _searchResults = mutableStateOf<UnifiedSearchData?>(null)
    internal val _continueWatching = mutableStateOf<List<WatchProgress>>(emptyList())

    internal lateinit var authManager: AuthenticationManager
    internal lateinit var networkStateManager: NetworkStateManager
    internal lateinit var tokenManager: TokenManager
    internal lateinit var apiService: ApiService
    /** Set by MainContent; the helpers that open the player navigate with it. */
    internal lateinit var navController: NavHostController

    /**
     * The complete Authorization header value, as ApiService expects it. The start flow assigns
     * the bare token, so the "Bearer " prefix is added here (a value that has it is kept).
     */
    internal var authToken: String = ""
        set(value) {
            field = if (value.isEmpty() || value.startsWith("Bearer ")) value else "Bearer $value"
        }
    internal var isAuthComplete = false

    /** Refreshes the Continue Watching row whenever WatchProgressManager writes its store. */
    private val watchProgressListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> loadContinueWatching() }

    /** The running start flow; a retry or an expired token replaces it. */
    private var startJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MetricsManager.initialize(applicationContext)
        MyListManager.initialize(applicationContext)
        getSharedPreferences("WatchProgress", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(watchProgressListener)
        RestartResponseManager.checkAndSendPendingRestartResponse(applicationContext)

        networkStateManager = NetworkStateManager(this)
        tokenManager = TokenManager(this)
        val apiUrl = NativeConfig.getApiUrl()
        apiService = NetworkManager.getRetrofit(this, apiUrl).create(ApiService::class.java)
        // AuthenticationManager appends "/api/v1/...", so its base URL has no trailing slash.
        authManager = AuthenticationManager(this, apiUrl.trimEnd('/'))

        setContent { AppContent() }
        PlaybackCommandReceiver(_currentStreamUrl).register(this, this)
        restartAppFlow()
    }

    /** The session ends (sent with the last batch) when the app is closed, not on a configuration change. */
    override fun onDestroy() {
        if (isFinishing) MetricsManager.cleanup()
        super.onDestroy()
    }

    /** Runs startAppFlow with the stored token, cancelling a flow still running. */
    private fun restartAppFlow() {
        startJob?.cancel()
        startJob = lifecycleScope.launch { startAppFlow(this@MainActivity, tokenManager.getValidToken()) }
    }

    /** RETRY on the splash: the whole start flow again, with the server's checks. */
    internal fun retryAuthentication() {
        MetricsManager.d(TAG, "Retrying authentication")
        restartAppFlow()
    }

    internal fun openWifiSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Without a stored token: waits for a network (showing NoInternet with the MAC meanwhile),
     * then authenticates the device. A refusal stays on the splash with the server's message.
     */
    internal suspend fun checkInternetAndAuthenticate() {
        if (!networkStateManager.isNetworkAvailable()) {
            _appState.value = AppState.Splash(SplashState.NoInternet(authManager.getMacAddress()))
            FirstAvailableNetworkState(this).run()
        }
        val result = coroutineScope {
            authManager.authenticate { status ->
                // Status updates arrive on an IO thread; the splash is updated on Main, and all of
                // them before the result below (coroutineScope waits for them).
                launch(Dispatchers.Main) { AuthStatusSplashUpdate(status, this@MainActivity).invokeSuspend() }
            }
        }
        val mac = authManager.getMacAddress()
        when (result) {
            is AuthResult.Success -> {
                MetricsManager.d(TAG, "Authentication succeeded")
                authToken = result.token
                isAuthComplete = true
                // What the background readers (heartbeat, metrics, My List, error reports) expect.
                tokenManager.storeToken(result.token)
                getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).edit().apply {
                    putString("auth_token", result.token)
                    putString("mac_address", mac)
                    result.subscriber?.let { putString("subscriber_id", it.id.toString()) }
                }.apply()
                // My List's first fetch, in onCreate, had no token yet.
                MyListManager.refreshMyList()
                _appState.value = AppState.Splash(SplashState.Authenticating("Loading content..."))
                ensureSubscriberIdSaved(result.token)
                loadAllHomeData()
            }
            is AuthResult.DeviceNotLinked -> showAuthFailed(mac, result.message)
            is AuthResult.DeviceLocked -> showAuthFailed(mac, result.message)
            is AuthResult.SubscriptionExpired -> showAuthFailed(mac, result.message)
            is AuthResult.Error -> showAuthFailed(mac, result.message)
            is AuthResult.NetworkError -> {
                MetricsManager.w(TAG, "Authentication network error: ${result.message}")
                _appState.value = AppState.Splash(SplashState.NoInternet(mac))
            }
        }
    }

    private fun showAuthFailed(mac: String, message: String) {
        MetricsManager.w(TAG, "Authentication refused: $message")
        _appState.value = AppState.Splash(SplashState.AuthFailed(mac, message))
    }

    /** Fetches the subscriber id for the background readers when none is stored yet. */
    internal fun ensureSubscriberIdSaved(token: String) {
        val prefs = getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE)
        if (!prefs.getString("subscriber_id", null).isNullOrEmpty()) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = apiService.getSubscriberProfile("Bearer $token")
                response.body()?.takeIf { response.isSuccessful }?.let {
                    prefs.edit().putString("subscriber_id", it.id.toString()).apply()
                }
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Subscriber profile error: ${e.message}")
            }
        }
    }

    /**
     * The token was refused (401): it is dropped and the device authenticates again, with all of
     * the server's checks.
     */
    internal fun handleTokenExpired() {
        MetricsManager.w(TAG, "Token expired, authenticating again")
        tokenManager.clearTokens()
        getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).edit().remove("auth_token").apply()
        authToken = ""
        isAuthComplete = false
        restartAppFlow()
    }

    /**
     * The home page first (the app shows it as soon as it is in), then the other pages in
     * parallel, favourites, continue watching and the heartbeat.
     */
    internal suspend fun loadAllHomeData() = coroutineScope {
        val loadingFailed = Ref.BooleanRef()
        LoadAllHomeDataAction(this@MainActivity, loadingFailed)(this)
        if (loadingFailed.element) {
            // Cancelled when the failure was an expired token, whose new flow then owns the splash.
            ensureActive()
            _appState.value = AppState.Splash(SplashState.NoInternet(authManager.getMacAddress()))
            return@coroutineScope
        }
        loadAllHomeData(this)
        FavoritesAndContinueWatchingAction(this@MainActivity)(this)
        HeartbeatScheduleAction(this@MainActivity)(this)
    }

    internal fun loadAllHomeDataStart() {
        _appState.value = AppState.Main
    }

    internal fun loadAllHomeDataEnd() {
        MetricsManager.d(TAG, "Home data loaded")
    }

    internal suspend fun fetchHomePageAsync() = coroutineScope {
        val response = withContext(Dispatchers.IO) { apiService.getHomePage(authToken) }
        val body = response.body()
        if (response.code() == 401) handleTokenExpired()
        if (!response.isSuccessful || body == null) throw IOException("Home page error: ${response.code()}")
        FetchHomePageAsyncBlock(this@MainActivity, body)(this)
    }

    internal suspend fun fetchCategoriesAsync() {
        fetchInto("Categories", { apiService.getCategories(authToken) }) { FetchCategoriesTask(this, it).run() }
    }

    internal suspend fun fetchChannelsAsync() {
        fetchInto("Channels", { apiService.getChannels(authToken) }) { FetchChannelsTask(this, it).run() }
    }

    internal suspend fun channelsJob() = coroutineScope { ChannelsLoadAction(this@MainActivity)(this) }

    internal suspend fun fetchMoviesPageAsync() {
        fetchInto("Movies page", { apiService.getMoviesPage(authToken) }) { r ->
            r.body()?.takeIf { r.isSuccessful }?.let { FetchMoviesPageAsyncBlock(this, it)(lifecycleScope) }
        }
    }

    internal suspend fun fetchSeriesPageAsync() {
        fetchInto("Series page", { apiService.getSeriesPage(authToken) }) { r ->
            r.body()?.takeIf { r.isSuccessful }?.let { fetchSeriesPageAsyncBlock(this, it) }
        }
    }

    internal suspend fun fetchTvShowsPageAsync() {
        fetchInto("TV shows page", { apiService.getTvShowsPage(authToken) }) { r ->
            r.body()?.takeIf { r.isSuccessful }?.let { TvShowsPageUpdater(this, it)(lifecycleScope) }
        }
    }

    /** One background fetch: the call on IO, its result applied on Main; failures are logged. */
    private suspend fun <T> fetchInto(what: String, call: suspend () -> T, apply: suspend (T) -> Any?) {
        try {
            val response = withContext(Dispatchers.IO) { call() }
            withContext(Dispatchers.Main) { apply(response) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e(TAG, "$what loading failed: ${e.message}")
        }
    }

    /** Favourites from the server, or the saved set when the request fails. */
    internal fun fetchFavorites() {
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { apiService.getFavorites(authToken) }
                applyFavoritesResponse(response)
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Favorites error: ${e.message}")
                restoreSavedFavorites()
            }
        }
    }

    internal fun loadContinueWatching() {
        lifecycleScope.launch { updateContinueWatching(WatchProgressManager.getContinueWatching(this@MainActivity)) }
    }

    /** The heartbeat every HEARTBEAT_INTERVAL_MINUTES, kept if already scheduled. */
    internal fun scheduleHeartbeat() {
        val request = PeriodicWorkRequestBuilder<HeartbeatWorker>(
            AppConfigManager.Constants.HEARTBEAT_INTERVAL_MINUTES, TimeUnit.MINUTES
        ).build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(HEARTBEAT_WORK, ExistingPeriodicWorkPolicy.KEEP, request)
        MetricsManager.d(TAG, "Heartbeat scheduled")
    }

    /** Runs a suspend helper on the activity's lifecycle scope, off the main thread. */
    private fun io(block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch(Dispatchers.IO, block = block)
    }

    /** The navigation host, every parameter joined to this activity's state and helpers. */
    @Composable
    internal fun MainContent() {
        navController = rememberNavController()
        var isNotificationPanelOpen by remember { mutableStateOf(false) }
        val playChannel: (ChannelResponse) -> Unit = { channel ->
            _currentPlayingChannel.value = channel
            io { playChannelStream(channel) }
        }
        // Settings' "Start with Live TV", read once as the main content opens.
        val startDestination = remember {
            if (SettingsManager.getAutoStartLiveTV(this)) Screen.LiveTv.route else Screen.Home.route
        }
        AppNavHost(
            navController = navController,
            startDestination = startDestination,
            featuredContent = _featuredContent,
            categories = _categories,
            channels = _channels,
            movies = _movies,
            homePageData = _homePageData.value,
            homePageGrids = _homePageGrids,
            moviesPageData = _moviesPageData.value,
            moviesPageGrids = _moviesPageGrids,
            seriesPageData = _seriesPageData.value,
            seriesPageGrids = _seriesPageGrids,
            seriesDetails = _seriesDetails.value,
            isSeriesDetailsLoading = _isSeriesDetailsLoading.value,
            tvShowsPageData = _tvShowsPageData.value,
            tvShowDetails = _tvShowDetails.value,
            isTvShowDetailsLoading = _isTvShowDetailsLoading.value,
            dvrEpgData = _dvrEpgData.value,
            isDvrEpgLoading = _isDvrEpgLoading.value,
            currentStreamUrl = _currentStreamUrl.value,
            currentPlayingChannel = _currentPlayingChannel.value,
            onClearStream = { _currentStreamUrl.value = null; _currentPlayingChannel.value = null },
            requestFullscreen = _requestFullscreen.value,
            onClearFullscreenRequest = { _requestFullscreen.value = false },
            // Category id 0 stands for all channels.
            onFetchChannelsByCategory = { id -> io { loadChannelsByCategory(id.takeIf { it > 0 }) } },
            onFetchMovies = { page -> lifecycleScope.launch { fetchMovies(page) } },
            onFetchMovieDetails = { id, onLoaded -> lifecycleScope.launch { fetchMovieDetails(id, onLoaded) } },
            onRequestMovieStream = { movie, onReady -> lifecycleScope.launch { requestMovieStream(movie, onReady) } },
            onFetchMoviesPage = { lifecycleScope.launch { fetchMoviesPageAsync() } },
            onFetchSeriesPage = { lifecycleScope.launch { fetchSeriesPageAsync() } },
            onFetchTvShowsPage = { lifecycleScope.launch { fetchTvShowsPageAsync() } },
            onFetchSeriesDetails = { fetchSeriesDetails(it) },
            onFetchTvShowDetails = { fetchTvShowDetails(it) },
            onRequestEpisodeStream = { episode, callback -> requestEpisodeStream(episode, callback) },
            onRequestTvShowEpisodeStream = { episode, callback -> requestTvShowEpisodeStream(episode.id, callback) },
            onGenerateStream = { channel ->
                _currentPlayingChannel.value = channel
                io { GenerateStreamForPreviewAction(this@MainActivity, channel)(this) }
            },
            onPlayChannel = playChannel,
            // Search's channels play on Live TV, a TV show (home's hero and rows) opens its detail;
            // other types open through their own routes.
            onPlayContent = { id, type ->
                when (type) {
                    "channel" -> _channels.firstOrNull { it.id == id }?.let(playChannel)
                    "tv_show" -> navController.navigate(Screen.TvShowDetail.createRoute(id))
                }
            },
            onPlayDvrProgram = { playDvrProgram(it) },
            onFetchDvrEpg = { fetchDvrEpg() },
            onLogout = { logout() },
            notifications = _notifications,
            isNotificationsLoading = _isNotificationsLoading.value,
            isNotificationPanelOpen = isNotificationPanelOpen,
            onNotificationPanelToggle = { isNotificationPanelOpen = !isNotificationPanelOpen },
            onFetchNotifications = { fetchNotifications() },
            onMarkNotificationAsRead = { markNotificationAsRead(it) },
            favoriteChannelIds = _favoriteChannelIds.value,
            onToggleFavorite = { channelId, add ->
                // Optimistic: the new set is shown at once; toggleFavoriteRequest reverts it on failure.
                val favorites = _favoriteChannelIds.value.toMutableSet()
                if (add) favorites.add(channelId) else favorites.remove(channelId)
                _favoriteChannelIds.value = favorites.toSet()
                io { toggleFavoriteRequest(add, channelId, favorites) }
            },
            continueWatching = _continueWatching.value,
            onContinueWatchingClick = { resumeContinueWatching(it) },
            searchResults = _searchResults.value,
            isSearching = _isSearching.value,
            onPerformSearch = { query -> performSearch(query) }
        )
    }
}

/** Applies a category's channel result (the body of ChannelsByCategoryLoad). */
internal fun applyCategoryChannels(result: ApiResult<ChannelsResponse>, activity: MainActivity, categoryId: Int?) {
    ChannelsByCategoryLoad(result, activity, categoryId).invokeSuspend()
}

/** The notification with its read flag set to [read]. */
internal fun copyWithReadState(notification: NotificationItem, read: Boolean) = notification.copy(isRead = read)

/*
 * Builds Media3 ExoPlayer instances and the Compose UI that plays HLS streams on a TV screen.
 * rememberExoPlayer creates one settings-tuned player per composition and releases it on disposal.
 * LoadStreamIntoPlayer feeds a URL into that shared player as an HLS source, reacting to URL
 * changes and to a force-reload counter, while a StreamPlayerListener reports states and drives
 * recovery. SharedPlayerView draws that player with overlays chosen from a PlayerState the caller
 * passes in. VideoPlayer is a self-contained alternative that owns its player, listener and
 * loading, and PreviewPlayer wraps it. ImmersiveMode hides the system bars and keeps the screen
 * awake while enabled.
 */
package com.example.ttnbox.ui.player

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.ui.screens.AppColors
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.SettingsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Log tag used by rememberExoPlayer; the other functions pass the literal "VideoPlayer" instead.
 */
private const val TAG = "VideoPlayer"

/**
 * Returns the wait before retry number attempt, counted from 1: the base doubled per attempt, plus
 * a random extra of up to jitterFactor of that, capped at maxDelayMs. With the defaults, attempt 1
 * gives 500 to 600 ms, attempt 3 gives 2000 to 2400 ms and attempt 4 gives 4000 to 4800 ms.
 * Attempt 5 and later start at 8000 ms or more, so the cap returns exactly 8000.
 */
internal fun calculateExponentialBackoff(
    attempt: Int,
    baseDelayMs: Long = 500,
    maxDelayMs: Long = 8000,
    jitterFactor: Double = 0.2
): Long {
    // The shift is capped at 10 so a large attempt cannot push the 1L out of range: attempt 20
    // still gives 500 * 1024 = 512000 before the final cap.
    val exponentialDelay = baseDelayMs * (1L shl (attempt - 1).coerceAtMost(10))
    // Random.nextDouble() is in [0, 1), so the jitter is always below exponentialDelay *
    // jitterFactor, for example under 400 ms when the delay is 2000 ms.
    val jitter = (exponentialDelay * jitterFactor * Random.nextDouble()).toLong()
    // The cap is applied after the jitter, so once the ceiling is reached every call returns the
    // same maxDelayMs with no randomness.
    return (exponentialDelay + jitter).coerceAtMost(maxDelayMs)
}

/**
 * Creates one ExoPlayer for the lifetime of the calling composition, tuned from SettingsManager
 * values that are read once at first composition. Later changes to those settings take effect only
 * when the composable leaves and re-enters composition. The returned instance is meant to be
 * shared, for example with LoadStreamIntoPlayer and SharedPlayerView, and the DisposableEffect
 * below releases it.
 */
@Composable
fun rememberExoPlayer(): ExoPlayer {
    val context = LocalContext.current
    
    val hardwareDecoding = remember { SettingsManager.getHardwareDecoding(context) }
    val bufferSizeSettings = remember { SettingsManager.getAdaptiveBufferSize(context) }
    val isLowRamDevice = remember { SettingsManager.isLowRamDevice(context) }
    
    // The builder runs once per composition; the remember blocks above keep the settings it reads
    // fixed for that player.
    val exoPlayer = remember {
        val ramMB = SettingsManager.getDeviceRamMB(context)
        MetricsManager.d(TAG, "Creating ExoPlayer - RAM: ${ramMB}MB, LowRAM: $isLowRamDevice, HW: $hardwareDecoding, Buffer: ${bufferSizeSettings.displayName}")
        
        // Buffer targets come from the adaptive buffer setting: minimum and maximum buffered
        // media, media needed to start playback, and media needed to resume after a rebuffer, all
        // in milliseconds. Prioritising time over size lets the player keep buffering up to those
        // durations even after the default byte target is reached.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                bufferSizeSettings.minBufferMs,
                bufferSizeSettings.maxBufferMs,
                bufferSizeSettings.playbackBufferMs,
                bufferSizeSettings.rebufferMs
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        // Extension decoders are software ones: with hardware decoding they are only a fallback
        // behind the device's (MediaCodec) decoders, without it they come first.
        val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(
                if (hardwareDecoding) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            )
            .setEnableDecoderFallback(true)

        // Track selection lifts the size and bitrate ceilings and lets adaptation switch codecs
        // and cross non-seamless points. The Exceed flags make it still pick a track when none
        // meets the constraints or the renderer's reported capabilities, rather than selecting
        // none.
        val trackSelector = DefaultTrackSelector(context).apply {
            setParameters(
                buildUponParameters()
                    .setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
                    .setMaxVideoBitrate(Int.MAX_VALUE)
                    .setAllowVideoMixedMimeTypeAdaptiveness(true)
                    .setAllowVideoNonSeamlessAdaptiveness(true)
                    .setAllowAudioMixedMimeTypeAdaptiveness(true)
                    .setExceedVideoConstraintsIfNecessary(true)
                    .setExceedAudioConstraintsIfNecessary(true)
                    .setExceedRendererCapabilitiesIfNecessary(true)
                    .setForceHighestSupportedBitrate(false)
                    .setForceLowestBitrate(false)
                    .build()
            )
        }

        // The attributes mark the output as media (movie) audio, and the true argument makes the
        // player manage audio focus itself.
        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderersFactory)
            .setTrackSelector(trackSelector)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true
            )
            .build()
            .apply {
                // SCALE_TO_FIT keeps the whole frame visible. playWhenReady true starts playback
                // as soon as a prepared source has buffered enough.
                setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                setRepeatMode(Player.REPEAT_MODE_OFF)
                setPlayWhenReady(true)
            }
    }
    
    // Keyed on Unit, so the release runs only when the caller leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            exoPlayer.release()
            MetricsManager.d(TAG, "ExoPlayer released")
        }
    }
    
    return exoPlayer
}

/**
 * Loads streamUrl into a player owned elsewhere. The load runs again when the URL or
 * forceReloadCounter changes, and the same URL is reloaded only while the counter is positive.
 * States reach onStateChange from here (Idle, Loading, Error) and from the StreamPlayerListener.
 */
@Composable
fun LoadStreamIntoPlayer(
    player: ExoPlayer,
    streamUrl: String?,
    seamlessSwitch: Boolean = false,
    onStateChange: (PlayerState) -> Unit = {},
    onRefreshStreamUrl: (() -> Unit)? = null
) {
    // The URL last handed to the player. Comparing it with streamUrl skips reloading the stream
    // that is already playing; the listener also receives it.
    val currentLoadedUrl = remember { mutableStateOf<String?>(null) }
    // Set here before a load that should not show Loading and reset here when a load throws; the
    // listener receives the same state object.
    val isSeamlessSwitching = remember { mutableStateOf(false) }
    // Retry state is shared with the listener, which gets the same state objects.
    // forceReloadCounter is also a key of the loading effect, so any change to it starts a new
    // load.
    val retryCount = remember { mutableIntStateOf(0) }
    val isRetrying = remember { mutableStateOf(false) }
    val forceReloadCounter = remember { mutableIntStateOf(0) }
    val maxRetries = 5
    val context = LocalContext.current
    // Coroutine scope tied to this composition, handed to the listener.
    val scope = rememberCoroutineScope()
    
    // A new URL that is not part of a retry cycle starts with a fresh retry count
    LaunchedEffect(streamUrl) {
        // While isRetrying is true the count is kept, so a URL refreshed during recovery continues
        // the same count instead of starting over.
        if (!isRetrying.value) {
            retryCount.intValue = 0
        }
    }
    
    // The listener lives as long as the player, so it calls the caller's latest callbacks.
    val currentOnStateChange by rememberUpdatedState(onStateChange)
    val currentOnRefreshStreamUrl by rememberUpdatedState(onRefreshStreamUrl)

    // StreamPlayerListener maps the player's states (with Paused) and runs the error recovery;
    // while a seamless switch or a retry is under way it reports nothing until READY.
    DisposableEffect(player) {
        // Whether a refresh callback exists is decided once, when the listener is built, because
        // the effect is keyed only on player. After that the wrapper forwards to the latest
        // callback through rememberUpdatedState.
        val listener = StreamPlayerListener(
            { currentOnStateChange(it) },
            player,
            isSeamlessSwitching,
            isRetrying,
            retryCount,
            maxRetries,
            scope,
            if (onRefreshStreamUrl != null) { { currentOnRefreshStreamUrl?.invoke() } } else null,
            currentLoadedUrl,
            forceReloadCounter
        )
        // The listener is added before StreamListenerDisposable is returned; the effect disposes
        // it when player changes or composition ends.
        player.addListener(listener)
        StreamListenerDisposable(player, listener)
    }

    // Keyed on the URL and the counter, so each change cancels an unfinished run and starts a new
    // one.
    LaunchedEffect(streamUrl, forceReloadCounter.intValue) {
        // A null or empty URL empties the player and reports Idle. Clearing currentLoadedUrl makes
        // the next non-empty URL load even if it equals the previous one.
        if (streamUrl.isNullOrEmpty()) {
            player.stop()
            player.clearMediaItems()
            currentLoadedUrl.value = null
            isSeamlessSwitching.value = false
            onStateChange(PlayerState.Idle)
            return@LaunchedEffect
        }
        
        // Example: the same URL with counter 0 does nothing, so an identical URL emitted again
        // does not restart the stream. With counter 1 the same URL is loaded again.
        val shouldReload = streamUrl != currentLoadedUrl.value || forceReloadCounter.intValue > 0
        
        if (shouldReload) {
            MetricsManager.d("VideoPlayer", "Loading stream: ${streamUrl.take(50)}... (force=${forceReloadCounter.intValue})")
            
            // && binds tighter than ||, so this reads (seamlessSwitch and a stream already loaded)
            // or a retry. In those cases Loading is not reported and the screen keeps its state
            // until the listener reports. Example: a first load with seamlessSwitch true still
            // shows Loading, because nothing was loaded yet.
            if (seamlessSwitch && currentLoadedUrl.value != null || isRetrying.value) {
                isSeamlessSwitching.value = true
            } else {
                onStateChange(PlayerState.Loading)
            }
            
            try {
                // stop() moves the player to IDLE and clearMediaItems() drops the old source
                // before the new one is set.
                player.stop()
                player.clearMediaItems()
                
                // A new HTTP factory is built for each load, with 15 s connect and read timeouts.
                // Cross-protocol redirects let an http URL redirect to https and the reverse.
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                    .setConnectTimeoutMs(15000)
                    .setReadTimeoutMs(15000)
                    .setAllowCrossProtocolRedirects(true)
                
                // Returning no fallback selection means a failing load never excludes a variant or
                // location; the error is retried or passed on instead.
                val minimalRetryPolicy = object : LoadErrorHandlingPolicy {
                    override fun getFallbackSelectionFor(
                        fallbackOptions: LoadErrorHandlingPolicy.FallbackOptions,
                        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
                    ): LoadErrorHandlingPolicy.FallbackSelection? = null
                    
                    // C.TIME_UNSET marks an HTTP status error as fatal, so it reaches
                    // onPlayerError at once and the listener's recovery handles it; any other load
                    // error is retried by the loader every 3000 ms.
                    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                        return if (loadErrorInfo.exception is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException) {
                            C.TIME_UNSET
                        } else {
                            3000
                        }
                    }
                    
                    // A load that gets a delay above is retried at least 5 times before its error
                    // is passed on, about 15 s at 3000 ms each.
                    override fun getMinimumLoadableRetryCount(dataType: Int): Int = 5
                }
                
                // Chunkless preparation lets the source prepare from the multivariant playlist
                // without fetching media chunks when the playlist declares enough format data. The
                // TS flags accept keyframes that are not IDR frames, detect access unit boundaries
                // and read HDMV DTS audio. The true argument exposes CEA-608 captions even when
                // the playlist does not declare them.
                val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(minimalRetryPolicy)
                    .setExtractorFactory(DefaultHlsExtractorFactory(
                        DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or 
                        DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS or
                        DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS,
                        true
                    ))
                    .createMediaSource(MediaItem.fromUri(streamUrl))
                
                // currentLoadedUrl is updated only after prepare and play are called, so an
                // exception on the way leaves the previous value in place.
                player.setMediaSource(hlsMediaSource)
                player.prepare()
                player.play()
                currentLoadedUrl.value = streamUrl
                
                MetricsManager.d("VideoPlayer", "Stream loaded, waiting for STATE_READY... (isRetrying=${isRetrying.value})")
                
            } catch (e: Exception) {
                // Both flags are cleared so the next load starts in the normal state and reports
                // Loading again.
                isSeamlessSwitching.value = false
                isRetrying.value = false
                
                MetricsManager.e("VideoPlayer", "Failed to load stream: ${e.message}")
                onStateChange(PlayerState.Error("Failed to load stream"))
            }
        }
    }
}

/**
 * Maps the aspect setting to a PlayerView resize mode. FIT_TO_SCREEN and ORIGINAL both letterbox
 * the video, FILL_SCREEN stretches it to the view, and SIXTEEN_NINE and FOUR_THREE both fit the
 * width and derive the height from the video's own ratio.
 */
private fun getResizeMode(aspectRatio: SettingsManager.AspectRatio): Int {
    return when (aspectRatio) {
        SettingsManager.AspectRatio.FIT_TO_SCREEN -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        SettingsManager.AspectRatio.FILL_SCREEN -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        SettingsManager.AspectRatio.SIXTEEN_NINE,
        SettingsManager.AspectRatio.FOUR_THREE -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        SettingsManager.AspectRatio.ORIGINAL -> AspectRatioFrameLayout.RESIZE_MODE_FIT
    }
}

/**
 * Renders a player owned elsewhere without watching it, so the overlays follow only the
 * playerState argument, for example one fed by LoadStreamIntoPlayer's onStateChange. The aspect
 * setting is read once per composition.
 */
@Composable
fun SharedPlayerView(
    player: ExoPlayer,
    playerState: PlayerState,
    modifier: Modifier = Modifier,
    showOverlay: Boolean = false,
    channelName: String = "",
    isFullscreen: Boolean = false,
    onRetry: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val aspectRatio = remember { SettingsManager.getAspectRatio(context) }
    val resizeMode = remember { getResizeMode(aspectRatio) }
    
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // The factory builds the PlayerView once; update reattaches the player and resize mode on
        // each recomposition, so a different player passed in is shown. The built-in spinner is
        // off because BufferingIndicator is drawn instead. With keepContentOnPlayerReset false and
        // a black shutter, a stream switch shows black rather than the previous stream's last
        // frame.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = false
                    this.resizeMode = resizeMode
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    setKeepContentOnPlayerReset(false)
                    setShutterBackgroundColor(android.graphics.Color.BLACK)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { playerView ->
                playerView.player = player
                playerView.resizeMode = resizeMode
            }
        )
        
        // Dots show during Loading and Buffering.
        AnimatedVisibility(
            visible = playerState == PlayerState.Loading || playerState == PlayerState.Buffering,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            BufferingIndicator()
        }
        
        // The error card offers a retry button only when onRetry is given.
        if (playerState is PlayerState.Error) {
            ErrorOverlay(
                message = playerState.message,
                modifier = Modifier.align(Alignment.Center),
                onRetry = onRetry
            )
        }
        
        // The channel banner needs showOverlay, a non-empty name and the Playing state all at
        // once.
        if (showOverlay && channelName.isNotEmpty() && playerState == PlayerState.Playing) {
            ChannelInfoOverlay(
                channelName = channelName,
                modifier = Modifier.align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * While enabled is true, hides the status and navigation bars, keeps the screen on and holds a
 * full wake lock; all of this is undone when enabled changes or the composable leaves composition.
 */
@Composable
fun ImmersiveMode(enabled: Boolean) {
    val context = LocalContext.current
    
    DisposableEffect(enabled) {
        // Only an Activity context yields a window. Without one nothing changes on entry, and on
        // dispose only the wake lock check runs, finding null.
        val window = (context as? Activity)?.window
        var wakeLock: PowerManager.WakeLock? = null
        
        if (window != null && enabled) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // The bars stay hidden but reappear briefly after a swipe from the screen edge.
            controller.systemBarsBehavior = 
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            
            // Both the window flag and the decor view's keepScreenOn keep the display on while
            // playing.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.decorView.keepScreenOn = true
            
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on and keeps it bright.
            // The lock is acquired without a timeout and held until onDispose. If acquiring fails,
            // immersive mode and keep-screen-on still stay in place.
            try {
                val powerManager = (context as Activity).getSystemService(Context.POWER_SERVICE) as PowerManager
                @Suppress("DEPRECATION")
                wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK or 
                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "ttnbox:player_wakelock"
                )
                wakeLock?.acquire()
            } catch (e: Exception) {
            }
        }
        
        // The bars are restored on every dispose, even after a run with enabled false, but the
        // keep-screen-on flags are cleared only when this run set them. wakeLock belongs to this
        // effect run, so each run releases only its own lock.
        onDispose {
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, true)
                
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                controller.show(WindowInsetsCompat.Type.systemBars())
                
                if (enabled) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    window.decorView.keepScreenOn = false
                }
            }
            wakeLock?.let {
                if (it.isHeld) it.release()
            }
        }
    }
}

/**
 * Self-contained player: it creates, listens to and releases its own ExoPlayer, keeps playerState
 * for its own overlays and mirrors every change to onPlayerStateChange.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(
    streamUrl: String?,
    modifier: Modifier = Modifier,
    channelName: String = "",
    showControls: Boolean = false,
    autoPlay: Boolean = true,
    onPlayerStateChange: (PlayerState) -> Unit = {},
    onError: (String) -> Unit = {}
) {
    val context = LocalContext.current
    
    val playerState = remember { mutableStateOf<PlayerState>(PlayerState.Idle) }
    val showBuffering = remember { mutableStateOf(false) }
    
    // Fixed buffering: playback starts after 500 ms is buffered, resumes after 1000 ms following a
    // rebuffer, and the player keeps 2 to 10 s ahead. Scaling with cropping fills the surface.
    // autoPlay is read once, when the player is created.
    val exoPlayer = remember {
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                2000,
                10000,
                500,
                1000
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build().apply {
                setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                setRepeatMode(Player.REPEAT_MODE_OFF)
                setPlayWhenReady(autoPlay)
            }
    }
    
    // The listener lives as long as the player, so it calls the caller's latest callbacks.
    val currentOnPlayerStateChange by rememberUpdatedState(onPlayerStateChange)
    val currentOnError by rememberUpdatedState(onError)

    // The listener is the only source of states after a load starts; each state is stored for the
    // overlays and also sent to the caller.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        playerState.value = PlayerState.Idle
                        currentOnPlayerStateChange(PlayerState.Idle)
                    }
                    Player.STATE_BUFFERING -> {
                        showBuffering.value = true
                        playerState.value = PlayerState.Buffering
                        currentOnPlayerStateChange(PlayerState.Buffering)
                    }
                    // READY while playWhenReady is false means loaded but not playing, and it is
                    // reported as Idle here.
                    Player.STATE_READY -> {
                        showBuffering.value = false
                        if (exoPlayer.playWhenReady) {
                            playerState.value = PlayerState.Playing
                            currentOnPlayerStateChange(PlayerState.Playing)
                        } else {
                            playerState.value = PlayerState.Idle
                            currentOnPlayerStateChange(PlayerState.Idle)
                        }
                    }
                    Player.STATE_ENDED -> {
                        playerState.value = PlayerState.Idle
                        currentOnPlayerStateChange(PlayerState.Idle)
                    }
                }
            }

            // Only the start of playback is reported here; a stop is reported through
            // onPlaybackStateChanged.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    playerState.value = PlayerState.Playing
                    currentOnPlayerStateChange(PlayerState.Playing)
                }
            }

            // A null message becomes "Unknown error"; the same text goes to the state, the state
            // callback and onError, and the buffering flag is cleared.
            override fun onPlayerError(error: PlaybackException) {
                playerState.value = PlayerState.Error(error.message ?: "Unknown error")
                currentOnPlayerStateChange(PlayerState.Error(error.message ?: "Unknown error"))
                currentOnError(error.message ?: "Unknown error")
                showBuffering.value = false
            }
        }
        exoPlayer.addListener(listener)
        
        // The player belongs to this composable, so the listener is removed and the player
        // released together when it leaves composition.
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }

    // Keyed only on streamUrl. Loading is reported before the source is built. Without autoPlay
    // the stream is prepared but not started, and its READY is then reported as Idle.
    LaunchedEffect(streamUrl) {
        if (streamUrl.isNullOrEmpty()) {
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            playerState.value = PlayerState.Idle
            return@LaunchedEffect
        }

        MetricsManager.d("VideoPlayer", "Loading stream: $streamUrl")
        playerState.value = PlayerState.Loading
        onPlayerStateChange(PlayerState.Loading)
        
        try {
            // Timeouts are 10 s here, and the HLS source keeps the default load error policy.
            val dataSourceFactory = DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(10000)
                .setReadTimeoutMs(10000)
                .setAllowCrossProtocolRedirects(true)
            
            val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(streamUrl))
            
            exoPlayer.setMediaSource(hlsMediaSource)
            exoPlayer.prepare()
            if (autoPlay) {
                exoPlayer.play()
            }
        } catch (e: Exception) {
            MetricsManager.e("VideoPlayer", "Failed to load stream: ${e.message}")
            playerState.value = PlayerState.Error("Failed to load stream")
            onError("Failed to load stream: ${e.message}")
        }
    }

    // Controls follow showControls. keepContentOnPlayerReset true keeps the last frame on screen
    // while a new stream loads, and the error card here has no retry button.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    player = exoPlayer
                    useController = showControls
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    setKeepContentOnPlayerReset(true)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { playerView ->
                playerView.player = exoPlayer
            }
        )
        
        AnimatedVisibility(
            visible = playerState.value == PlayerState.Loading || playerState.value == PlayerState.Buffering,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            BufferingIndicator()
        }
        
        when (val state = playerState.value) {
            is PlayerState.Error -> {
                ErrorOverlay(
                    message = state.message,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            else -> {}
        }
        
        if (channelName.isNotEmpty() && playerState.value == PlayerState.Playing) {
            ChannelInfoOverlay(
                channelName = channelName,
                modifier = Modifier.align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * Plays streamUrl at once with no controls, forwarding only errors to the caller.
 */
@Composable
fun PreviewPlayer(
    streamUrl: String?,
    modifier: Modifier = Modifier,
    onError: (String) -> Unit = {}
) {
    VideoPlayer(
        streamUrl = streamUrl,
        modifier = modifier,
        showControls = false,
        autoPlay = true,
        onError = onError
    )
}

/**
 * Rounded 80 dp dark box holding three blinking dots, shown over the video while loading or
 * buffering.
 */
@Composable
private fun BufferingIndicator() {
    Box(
        modifier = Modifier
            .size(80.dp)
            .background(
                Color.Black.copy(alpha = 0.7f),
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(3) { index ->
                LoadingDot(index)
            }
        }
    }
}

@Composable
private fun LoadingDot(index: Int) {
    val isVisible = remember { mutableStateOf(false) }
    
    // Dots start staggered by their index and then blink every 300 ms
    LaunchedEffect(Unit) {
        // Example: the dots start at 0, 200 and 400 ms, and each repeats a 600 ms on/off cycle, so
        // they light in a wave. The loop ends when the effect is cancelled as the dot leaves
        // composition.
        delay(index * 200L)
        while (isActive) {
            isVisible.value = true
            delay(300)
            if (!isActive) break
            isVisible.value = false
            delay(300)
        }
    }
    
    Box(
        modifier = Modifier
            .size(12.dp)
            .background(
                if (isVisible.value) AppColors.Accent else AppColors.Accent.copy(alpha = 0.3f),
                shape = RoundedCornerShape(6.dp)
            )
    )
}

/**
 * Centered card with an icon, the message limited to 250 dp wide, and a retry button only when
 * onRetry is given.
 */
@Composable
private fun ErrorOverlay(
    message: String,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null
) {
    // The first padding sits outside the background as a margin and the second inside it as
    // spacing around the content.
    Column(
        modifier = modifier
            .padding(24.dp)
            .background(
                Color.Black.copy(alpha = 0.85f),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    Color(0xFF3A1A1A),
                    shape = RoundedCornerShape(24.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "!",
                color = Color(0xFFFF6B6B),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text(
            text = message,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.widthIn(max = 250.dp)
        )
        if (onRetry != null) {
            Spacer(modifier = Modifier.height(4.dp))
            // On TV the button takes the Accent color, turns a lighter yellow and grows to 1.05
            // times its size when focused.
            Surface(
                onClick = onRetry,
                shape = ClickableSurfaceDefaults.shape(
                    shape = RoundedCornerShape(6.dp)
                ),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = AppColors.Accent,
                    focusedContainerColor = Color(0xFFFFE44D)
                ),
                scale = ClickableSurfaceDefaults.scale(
                    focusedScale = 1.05f
                )
            ) {
                Text(
                    text = "Повторить",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
                )
            }
        }
    }
}

/**
 * Bottom banner with the channel name and a LIVE tag; the gradient fades from transparent to 80%
 * black, so the white text stays readable over bright video.
 */
@Composable
private fun ChannelInfoOverlay(
    channelName: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.8f)
                    )
                )
            )
            .padding(16.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = channelName,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "LIVE",
                color = AppColors.AccentRed,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Runs the full-screen player for movies and episodes. It builds one ExoPlayer per stream URL
 * inside a PlayerView without a controller, and draws the Compose controls overlay, settings
 * panels, episode list and next-episode prompt over it. PlayerListener turns playback events into
 * the shared states this screen reads (playing, buffering, duration, position, prompt and
 * countdown). PlayerDisposableEffect supplies the cleanup when the player is replaced or the
 * screen leaves. A 500 ms loop refreshes position and buffer, and every user action goes through
 * interact, which restarts the 5 s hide timer of the controls.
 */
package com.example.ttnbox.ui.player

import android.net.Uri
import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.delay

/**
 * One fast-forward or rewind step is 10 s. For example, rewind at 1:05 goes to 0:55; at 0:04 it
 * asks for -6 s, which seekTo raises to 0.
 */
private const val SEEK_STEP_MS = 10_000L
/**
 * The controls hide 5 s after the last interaction.
 */
private const val CONTROLS_TIMEOUT_MS = 5_000L

/**
 * Full-screen player of a movie or episode. It plays [streamUrl] (with the side-loaded
 * [subtitles], language to URL) from [initialPositionMs]; back runs [onNavigateBack]. Progress is
 * saved on pause, error and leaving; viewing metrics follow playback. The episode callbacks are
 * null when there is no such episode; [seriesEpisodes] is the series queue, whose episode at
 * [seriesEpisodeIndex] is playing. At the end of an episode with a next one, a prompt counts down
 * and then runs [onAutoPlayNextEpisode].
 */
@Composable
fun MoviePlayerScreen(
    title: String,
    streamUrl: String?,
    posterUrl: String?,
    subtitles: Map<String, String>?,
    contentId: Int,
    contentType: String,
    initialPositionMs: Long,
    onNavigateBack: () -> Unit,
    onAutoPlayNextEpisode: (() -> Unit)?,
    onNavigatePreviousEpisode: (() -> Unit)?,
    onNavigateNextEpisode: (() -> Unit)?,
    canNavigatePrevious: Boolean,
    canNavigateNext: Boolean,
    hasNextEpisode: Boolean,
    nextEpisodeName: String?,
    showNextEpisode: Boolean,
    seriesEpisodes: List<SeriesEpisode> = emptyList(),
    seriesEpisodeIndex: Int = 0,
    seriesName: String? = null,
    onEpisodeSelected: ((SeriesEpisode) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // An empty episode list means a single title without a queue. An index outside the list gives
    // a null currentEpisode.
    val isSeriesMode = seriesEpisodes.isNotEmpty()
    val currentEpisode = seriesEpisodes.getOrNull(seriesEpisodeIndex)

    // Only a new streamUrl builds a new player. subtitles and initialPositionMs are read once,
    // when that player is built. A null or empty URL leaves the player idle, with no media item.
    val exoPlayer = remember(streamUrl) {
        ExoPlayer.Builder(context).build().apply {
            if (!streamUrl.isNullOrEmpty()) {
                // The start position goes in with the media item, so playback begins there rather
                // than seeking after prepare.
                setMediaItem(mediaItem(streamUrl, subtitles), initialPositionMs)
                prepare()
                playWhenReady = true
            }
        }
    }

    // These are kept as state objects rather than delegated vars so they can be handed to
    // PlayerListener. It writes them from player callbacks, and composition recomposes on the
    // change.
    val isBufferingState = remember { mutableStateOf(false) }
    val bufferingStartTimeState = remember { mutableLongStateOf(0L) }
    val durationState = remember { mutableLongStateOf(0L) }
    val isPlayingState = remember { mutableStateOf(false) }
    val showNextEpisodePromptState = remember { mutableStateOf(false) }
    val nextEpisodeCountdownState = remember { mutableIntStateOf(0) }
    // Starts at initialPositionMs, so the controls and any early save show the resume point before
    // the first poll.
    val currentPositionState = remember { mutableLongStateOf(initialPositionMs) }
    var bufferedPosition by remember { mutableLongStateOf(0L) }
    var showControls by remember { mutableStateOf(true) }
    var lastInteraction by remember { mutableLongStateOf(0L) }
    var settingsPanel by remember { mutableStateOf<SettingsPanel?>(null) }
    var showSettings by remember { mutableStateOf(false) }
    var showEpisodeList by remember { mutableStateOf(false) }
    var playbackSpeed by remember { mutableFloatStateOf(1f) }
    var aspectRatio by remember { mutableStateOf(AspectRatioOption.FIT) }
    // A counter bumped on every track change or track selection. Its only use is as a remember
    // key, so the open panel's options are computed again.
    var tracksVersion by remember { mutableIntStateOf(0) }

    // One listener per player. The remaining arguments are captured when it is built, so changes
    // to title, episode or flags while the player stays the same do not reach it.
    val listener = remember(exoPlayer) {
        PlayerListener(
            contentId = contentId,
            metricsContentType = contentType,
            exoPlayer = exoPlayer,
            scope = scope,
            isSeriesMode = isSeriesMode,
            hasNextEpisode = hasNextEpisode,
            isBufferingState = isBufferingState,
            bufferingStartTimeState = bufferingStartTimeState,
            durationState = durationState,
            isPlayingState = isPlayingState,
            context = context,
            contentType = contentType,
            showNextEpisodePromptState = showNextEpisodePromptState,
            nextEpisodeCountdownState = nextEpisodeCountdownState,
            currentPositionState = currentPositionState,
            title = title,
            posterUrl = posterUrl ?: "",
            seriesName = seriesName ?: "",
            seasonNumber = null,
            currentEpisode = currentEpisode,
            streamUrl = streamUrl ?: ""
        )
    }
    // Keyed on the player, so the listeners are attached once for each new player.
    DisposableEffect(exoPlayer) {
        exoPlayer.addListener(listener)
        val tracksListener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                // Called by the player on any track change, such as a side-loaded subtitle
                // becoming available. The bump makes the panel options below be computed again.
                tracksVersion++
            }
        }
        exoPlayer.addListener(tracksListener)
        // A content id of 0, the route's default, starts no viewing metrics.
        if (contentId > 0) MetricsManager.startViewing(contentId, contentType, title)
        // Called last, so the DisposableEffectResult it returns becomes this effect's cleanup.
        // That cleanup runs when the player changes or the screen leaves composition.
        PlayerDisposableEffect(
            exoPlayer, listener, contentId, contentType, title, posterUrl ?: "", isSeriesMode, seriesName ?: "",
            null, currentEpisode, streamUrl ?: "", scope, durationState, currentPositionState, context
        )
    }

    // The position and buffer the controls show, and the position a save records.
    LaunchedEffect(exoPlayer) {
        // Runs until the effect is cancelled, which happens when exoPlayer changes or the screen
        // leaves. The player is read every 500 ms.
        while (true) {
            currentPositionState.longValue = exoPlayer.currentPosition
            bufferedPosition = exoPlayer.bufferedPosition
            delay(500)
        }
    }
    // Controls hide a while after the last interaction, while playing with nothing open.
    LaunchedEffect(showControls, lastInteraction, isPlayingState.value, settingsPanel, showSettings) {
        // A change of any key restarts the effect and so the 5 s wait. For example, an interaction
        // at 3 s sets a new lastInteraction and cancels the pending hide, so the controls stay
        // until 8 s. While paused, or with a panel or the settings open, they never hide.
        if (showControls && isPlayingState.value && settingsPanel == null && !showSettings) {
            delay(CONTROLS_TIMEOUT_MS)
            showControls = false
        }
    }
    // The next-episode countdown: one step a second, then the next episode plays.
    LaunchedEffect(showNextEpisodePromptState.value) {
        // Setting the flag to false, through cancel or play-now, restarts this effect. The restart
        // cancels a running countdown, and the new run returns here.
        if (!showNextEpisodePromptState.value) return@LaunchedEffect
        // A countdown of 5 waits five seconds, counting down to 0, and then plays the next
        // episode. A countdown already at 0 plays it at once.
        while (nextEpisodeCountdownState.intValue > 0) {
            delay(1000)
            nextEpisodeCountdownState.intValue--
        }
        // The prompt is hidden before the callback, so the prompt is gone by the time the next
        // episode starts.
        showNextEpisodePromptState.value = false
        onAutoPlayNextEpisode?.invoke()
    }

    /** The position state brought up to date, for a save that follows at once (pause, leave). */
    fun syncPosition() {
        currentPositionState.longValue = exoPlayer.currentPosition
    }
    fun interact() {
        // interact shows the controls and stamps the time. The new stamp is a key of the hide
        // effect, so the timer restarts even when the controls were already visible.
        showControls = true
        lastInteraction = System.currentTimeMillis()
    }
    fun seekTo(positionMs: Long) {
        val duration = durationState.longValue
        // Once the duration is known, the target is clamped to 0 through the duration; for
        // example, a duration of 90 000 and a target of 95 000 give 90 000. With an unknown
        // duration (0), only the lower bound applies.
        val target = if (duration > 0) positionMs.coerceIn(0L, duration) else positionMs.coerceAtLeast(0L)
        exoPlayer.seekTo(target)
        // Set at once, so the controls show the target without waiting for the next 500 ms poll.
        currentPositionState.longValue = target
        // The seek metric is in whole seconds, truncated; for example, 65 500 ms gives 65.
        MetricsManager.trackSeek((target / 1000).toInt())
        interact()
    }
    fun playPause() {
        // The position is synced before pausing, so a save triggered by the pause records the
        // current spot.
        syncPosition()
        if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
        interact()
    }
    fun leave() {
        // The position is synced and playback paused before navigating back, so the progress saved
        // on leaving is current.
        syncPosition()
        exoPlayer.pause()
        onNavigateBack()
    }

    BackHandler {
        when {
            // Back first closes an open settings panel or settings menu. Only the next back leaves
            // the player.
            settingsPanel != null || showSettings -> {
                settingsPanel = null
                showSettings = false
            }
            else -> leave()
        }
    }

    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(showControls) {
        // requestFocus throws when the requester is not attached to a focusable node yet, so a
        // failure is ignored here instead of crashing.
        if (showControls) runCatching { focusRequester.requestFocus() }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MoviePlayerScreen")
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Media keys are consumed here, before any child sees them. Back returns false so
                // that BackHandler deals with it.
                when (event.key.nativeKeyCode) {
                    AndroidKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { playPause(); true }
                    AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { seekTo(exoPlayer.currentPosition + SEEK_STEP_MS); true }
                    AndroidKeyEvent.KEYCODE_MEDIA_REWIND -> { seekTo(exoPlayer.currentPosition - SEEK_STEP_MS); true }
                    AndroidKeyEvent.KEYCODE_BACK -> false
                    // Hidden controls: the first key only brings them back.
                    else -> if (!showControls) { interact(); true } else { interact(); false }
                }
            }
            .focusable()
            // A tap on the picture shows or hides the controls.
            .pointerInput(Unit) {
                // Tapping while the controls are visible hides them. Tapping while they are hidden
                // shows them and restarts the timer.
                detectTapGestures { if (showControls) showControls = false else interact() }
            },
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // The built-in controller is off because the Compose overlay replaces it.
                    // PlayerView only draws the video and its spinner while buffering during play.
                    useController = false
                    setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                    player = exoPlayer
                }
            },
            update = {
                it.player = exoPlayer
                it.resizeMode = aspectRatio.resizeMode
            },
            modifier = aspectRatio.ratio?.let { Modifier.aspectRatio(it) } ?: Modifier.fillMaxSize()
        )

        if (showControls) {
            val panel = settingsPanel
            // The open panel's choices, again whenever the tracks or a selection change.
            val options = remember(panel, tracksVersion) { panel?.let { PlayerTracks.options(exoPlayer, it) }.orEmpty() }
            val selectedOption = remember(panel, tracksVersion) { panel?.let { PlayerTracks.selected(exoPlayer, it) }.orEmpty() }
            // The previous and next buttons only count as available when both the flag and the
            // callback exist. Next also needs showNextEpisode.
            PlayerControlsOverlay(
                title = title,
                isPlaying = isPlayingState.value,
                positionMs = currentPositionState.longValue,
                durationMs = durationState.longValue,
                bufferedMs = bufferedPosition,
                playbackSpeed = playbackSpeed,
                settingsPanel = panel,
                options = options,
                selectedOption = selectedOption,
                aspectRatio = aspectRatio,
                showSettings = showSettings,
                focusRequester = focusRequester,
                isSeries = isSeriesMode,
                canNavigatePrevious = canNavigatePrevious && onNavigatePreviousEpisode != null,
                hasNextEpisode = showNextEpisode && canNavigateNext && onNavigateNextEpisode != null,
                onPlayPause = ::playPause,
                onRewind = { seekTo(exoPlayer.currentPosition - SEEK_STEP_MS) },
                onSeek = ::seekTo,
                onFastForward = { seekTo(exoPlayer.currentPosition + SEEK_STEP_MS) },
                onOpenPanel = { settingsPanel = it; showSettings = false; interact() },
                onOpenSettings = { showSettings = true; settingsPanel = null; interact() },
                onCloseSettings = { settingsPanel = null; showSettings = false; interact() },
                onBack = ::leave,
                onOptionSelected = { option ->
                    panel?.let { PlayerTracks.select(exoPlayer, it, option) }
                    tracksVersion++
                    interact()
                },
                onSpeedChanged = { speed ->
                    playbackSpeed = speed
                    exoPlayer.playbackParameters = PlaybackParameters(speed)
                    interact()
                },
                onAspectRatioChanged = { aspectRatio = it; interact() },
                onPreviousEpisode = { onNavigatePreviousEpisode?.invoke() },
                onNextEpisode = { onNavigateNextEpisode?.invoke() },
                onShowEpisodes = { showEpisodeList = true }
            )
        }

        // Picking the episode that is already playing only closes the list.
        if (showEpisodeList) {
            PlayerOptionsDialog(
                title = title,
                contentType = contentType,
                onDismiss = { showEpisodeList = false },
                startPositionMs = initialPositionMs,
                episodes = seriesEpisodes,
                currentEpisodeIndex = seriesEpisodeIndex,
                seasonNumber = null,
                seriesName = seriesName,
                onEpisodeChanged = { episode ->
                    showEpisodeList = false
                    if (episode.id != currentEpisode?.id) onEpisodeSelected?.invoke(episode)
                }
            )
        }

        // Play now hides the prompt first. That cancels the countdown effect, so
        // onAutoPlayNextEpisode runs only once.
        if (showNextEpisodePromptState.value) {
            NextEpisodePrompt(
                nextEpisodeName = nextEpisodeName,
                countdown = nextEpisodeCountdownState.intValue,
                onPlayNow = {
                    showNextEpisodePromptState.value = false
                    onAutoPlayNextEpisode?.invoke()
                },
                onCancel = { showNextEpisodePromptState.value = false }
            )
        }
    }
}

/** The stream as a media item, with each subtitle URL side-loaded (WebVTT unless it is .srt). */
private fun mediaItem(streamUrl: String, subtitles: Map<String, String>?): MediaItem =
    MediaItem.Builder()
        .setUri(streamUrl)
        .setSubtitleConfigurations(subtitles.orEmpty().map { (language, url) ->
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
                .setMimeType(if (url.substringBefore('?').endsWith(".srt", true)) MimeTypes.APPLICATION_SUBRIP else MimeTypes.TEXT_VTT)
                .setLanguage(language)
                .setLabel(language)
                .build()
        })
        .build()

/*
 * Maps ExoPlayer callbacks onto shared Compose state and MetricsManager calls. Buffering is timed
 * with a flag and a start timestamp held in shared states, so the READY branch can measure how
 * long the stall lasted. Play and pause changes save progress and pause or resume the viewing
 * session. The ended state reports a stop and can raise the next-episode prompt. Errors save
 * progress and are reported with the stream URL.
 */
package com.example.ttnbox.ui.player

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Player Listener for ExoPlayer events
 * Handles playback state changes, errors, and buffering
 */
class PlayerListener(
    private val contentId: Int,
    private val metricsContentType: String,
    private val exoPlayer: ExoPlayer,
    private val scope: CoroutineScope,
    private val isSeriesMode: Boolean,
    private val hasNextEpisode: Boolean,
    private val isBufferingState: MutableState<Boolean>,
    private val bufferingStartTimeState: MutableLongState,
    private val durationState: MutableLongState,
    private val isPlayingState: MutableState<Boolean>,
    private val context: Context,
    private val contentType: String,
    private val showNextEpisodePromptState: MutableState<Boolean>,
    private val nextEpisodeCountdownState: MutableIntState,
    private val currentPositionState: MutableLongState,
    private val title: String,
    private val posterUrl: String,
    private val seriesName: String,
    private val seasonNumber: Int?,
    private val currentEpisode: SeriesEpisode?,
    private val streamUrl: String
) : Player.Listener {

    /**
     * Metrics work and buffering tracking run only when contentId is positive; with a zero or
     * negative id, duration and isPlaying are still updated.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Track buffering start
                if (!isBufferingState.value && contentId > 0) {
                    // The flag check above keeps the first timestamp when BUFFERING is reported
                    // again, so one stall is timed and reported once.
                    isBufferingState.value = true
                    bufferingStartTimeState.longValue = System.currentTimeMillis()
                    MetricsManager.trackBufferingStart(contentId, metricsContentType)
                }
            }
            Player.STATE_READY -> {
                // Update duration
                durationState.longValue = exoPlayer.duration.coerceAtLeast(0L)
                // Track buffering end
                if (isBufferingState.value && contentId > 0) {
                    // For example, buffering started at 1_000 ms and READY arrives at 3_500 ms, so
                    // 2_500 ms is reported. The flag is then cleared so the next stall starts a
                    // fresh measurement.
                    val duration = System.currentTimeMillis() - bufferingStartTimeState.longValue
                    MetricsManager.trackBufferingEnd(contentId, metricsContentType, duration)
                    isBufferingState.value = false
                }
            }
            Player.STATE_ENDED -> {
                isPlayingState.value = false
                if (contentId > 0) {
                    // The stop report is launched as a coroutine in scope, so this callback does
                    // not wait for it to finish.
                    scope.launch(
                        block = ReportStopBlock(context, contentId, contentType)
                    )
                    // End viewing session
                    MetricsManager.endViewing()
                }

                // Check if there's a next episode to play
                if (isSeriesMode && hasNextEpisode) {
                    showNextEpisodePromptState.value = true
                    // The countdown starts at 10 when the prompt appears; nothing in this class
                    // decrements it or acts when it reaches zero.
                    nextEpisodeCountdownState.intValue = 10
                }
            }
            Player.STATE_IDLE -> {
                // Player idle
            }
        }
    }

    /**
     * isPlayingState always follows the callback. Saving progress and pausing or resuming the
     * session only happen once the position state is above 0, so a change while it is still 0 does
     * neither.
     */
    override fun onIsPlayingChanged(playing: Boolean) {
        isPlayingState.value = playing
        if (!playing && currentPositionState.longValue > 0) {
            // Paused - save progress
            saveWatchProgress(
                contentId,
                contentType,
                title,
                posterUrl,
                isSeriesMode,
                seriesName,
                seasonNumber,
                currentEpisode,
                streamUrl,
                scope,
                durationState,
                currentPositionState,
                context
            )
            // Pause viewing session
            MetricsManager.pauseViewing()
        } else if (playing && currentPositionState.longValue > 0) {
            // Resumed
            MetricsManager.resumeViewing()
        }
    }

    /**
     * Progress is saved first so the position reached before the failure is kept.
     */
    override fun onPlayerError(error: PlaybackException) {
        // Log error
        MetricsManager.e("MoviePlayer", "ExoPlayer error: ${error.errorCode} - ${error.message}")

        // Save current position before error
        saveWatchProgress(
            contentId,
            contentType,
            title,
            posterUrl,
            isSeriesMode,
            seriesName,
            seasonNumber,
            currentEpisode,
            streamUrl,
            scope,
            durationState,
            currentPositionState,
            context
        )

        // Track error in metrics
        MetricsManager.d("MoviePlayer", "Calling MetricsManager.trackPlaybackError...")
        // The error code is prefixed with PLAYBACK_, and a null message falls back to a fixed
        // text.
        MetricsManager.trackPlaybackError(
            errorCode = "PLAYBACK_${error.errorCode}",
            errorMessage = error.message ?: "Unknown playback error",
            streamUrl = streamUrl,
            throwable = error
        )
        MetricsManager.d("MoviePlayer", "MetricsManager.trackPlaybackError called")
    }
}

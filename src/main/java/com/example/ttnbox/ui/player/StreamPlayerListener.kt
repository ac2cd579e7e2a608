/*
 * Turns ExoPlayer callbacks into PlayerState values for the UI and recovers from playback errors
 * without showing them while retries remain. The retry flags and counter live in Compose state
 * supplied by the caller, so the listener and its owner share them. onPlayerError sets isRetrying,
 * usually bumps retryCount, and schedules a coroutine on scope that restarts or refreshes the
 * stream. onPlaybackStateChanged and onIsPlayingChanged clear that state once the player is READY
 * again. While a retry or seamless switch is in progress, intermediate states are withheld, and
 * PlayerState.Error is reported only when an error finds no recovery path with budget left.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * maxRetries caps retryCount for most errors, and playlist-stuck errors get three more attempts.
 * currentLoadedUrl and forceReloadCounter are only handed on to refreshStreamAfterDelay when a
 * fresh URL is requested.
 */
internal class StreamPlayerListener(
    private val onStateChange: (PlayerState) -> Unit,
    private val player: ExoPlayer,
    isSeamlessSwitchingState: MutableState<Boolean>,
    private val isRetryingState: MutableState<Boolean>,
    retryCountState: MutableIntState,
    private val maxRetries: Int,
    private val scope: CoroutineScope,
    private val onRefreshStreamUrl: (() -> Unit)?,
    private val currentLoadedUrl: MutableState<String?>,
    private val forceReloadCounter: MutableIntState
) : Player.Listener {

    /**
     * These delegated properties read and write the caller's MutableState objects directly, so a
     * change made here is seen by the composable that owns the state, and the reverse.
     */
    private var isSeamlessSwitching by isSeamlessSwitchingState
    private var isRetrying by isRetryingState
    private var retryCount by retryCountState
    
    override fun onPlaybackStateChanged(state: Int) {
        // During recovery, every non-READY state is swallowed so the UI keeps its last state. The
        // first READY ends the recovery, resets the counter and reports Playing or Paused
        // according to playWhenReady.
        if (isSeamlessSwitching || isRetrying) {
            if (state == Player.STATE_READY) {
                isSeamlessSwitching = false
                isRetrying = false
                retryCount = 0
                onStateChange(if (player.playWhenReady) PlayerState.Playing else PlayerState.Paused)
            }
            return
        }
        // The player reports IDLE right after an error; that would replace the error just shown.
        if (state == Player.STATE_IDLE && player.playerError != null) return
        // Example: BUFFERING outside recovery becomes Buffering, READY with playWhenReady false
        // becomes Paused, and ENDED becomes Idle.
        val newState = when (state) {
            Player.STATE_BUFFERING -> PlayerState.Buffering
            Player.STATE_READY -> if (player.playWhenReady) PlayerState.Playing else PlayerState.Paused
            Player.STATE_ENDED, Player.STATE_IDLE -> PlayerState.Idle
            else -> PlayerState.Idle
        }
        onStateChange(newState)
    }
    
    override fun onPlayerError(error: PlaybackException) {
        MetricsManager.e("VideoPlayer", "Player error: ${error.errorCodeName} (${error.errorCode}) - ${error.message}")
        MetricsManager.e("VideoPlayer", "Cause: ${error.cause?.message}, Retry: $retryCount/$maxRetries")
        
        // Detection is by text: either the cause's class simple name contains the keyword, or the
        // message contains it, ignoring case. A null cause or message just fails that part of the
        // check.
        val isPlaylistStuck = error.cause?.javaClass?.simpleName?.contains("PlaylistStuck") == true ||
            error.message?.contains("playlist", ignoreCase = true) == true
        
        val isAudioDiscontinuity = error.cause?.javaClass?.simpleName?.contains("Discontinuity") == true ||
            error.message?.contains("discontinuity", ignoreCase = true) == true ||
            error.cause?.message?.contains("discontinuity", ignoreCase = true) == true
        
        // Example: with maxRetries 3, a playlist-stuck error may retry while retryCount is 0 to 5,
        // which is six attempts. Other errors get three.
        val effectiveMaxRetries = if (isPlaylistStuck) maxRetries + 3 else maxRetries
        val shouldRetry = retryCount < effectiveMaxRetries
        
        // Discontinuity recovery runs before any limit check and never increments retryCount, so
        // it repeats on every such error and never ends in the Error state. isRetrying hides the
        // intermediate states until READY.
        if (isAudioDiscontinuity) {
            MetricsManager.w("VideoPlayer", "Audio timestamp discontinuity detected, silent recovery...")
            isRetrying = true
            // The restart steps run in the coroutine with 50 ms gaps between them, so
            // onPlayerError returns before the restart begins.
            scope.launch {
                player.pause()
                delay(50)
                player.stop()
                delay(50)
                player.prepare()
                delay(50)
                player.play()
            }
            return
        }
        
        // Once the stuck budget is spent, control falls through to the errorCode branches. They
        // test the same shouldRetry and also decline, so the result is the Error state unless the
        // code is BEHIND_LIVE_WINDOW.
        if (isPlaylistStuck) {
            MetricsManager.w("VideoPlayer", "HLS playlist stuck detected, silent recovery...")
            if (shouldRetry) {
                isRetrying = true
                retryCount++
                val delayMs = calculateExponentialBackoff(
                    retryCount,
                    300,
                    2000,
                )
                // play is not called here, so playback resumes only if playWhenReady is still set.
                scope.launch {
                    delay(delayMs)
                    player.prepare()
                }
                return
            }
        }
        
        when (error.errorCode) {
            // Falling behind the live window is handled every time, without checking or using the
            // retry budget, by jumping to the default position and preparing again. isRetrying is
            // not set, so the buffering that follows is reported normally.
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                MetricsManager.d("VideoPlayer", "Behind live window, seeking to default")
                player.seekToDefaultPosition()
                player.prepare()
                return
            }
            
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> {
                // When the budget is spent, this branch and the guarded ones below drop out of the
                // when. The generic check after it fails for the same reason, and the Error state
                // follows.
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    val delayMs = calculateExponentialBackoff(
                        retryCount,
                        500,
                        8000,
                    )
                    MetricsManager.w("VideoPlayer", "IO/Network error, seamless retry $retryCount in ${delayMs}ms")
                    scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    return
                }
            }
            
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    if (retryCount <= 2) {
                        val delayMs = 500L
                        MetricsManager.w("VideoPlayer", "File not found, reloading same URL (retry $retryCount/2)")
                        scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    } else if (onRefreshStreamUrl != null) {
                        val delayMs = 500L
                        MetricsManager.w("VideoPlayer", "Same URL failed, requesting fresh stream URL (retry $retryCount)")
                        // The load is forced as well, so the stream reloads even when the service
                        // hands back the same URL (or none).
                        scope.launch {
                            refreshStreamAfterDelay(delayMs, onRefreshStreamUrl, isRetryingState, currentLoadedUrl, forceReloadCounter)
                        }
                    } else {
                        val delayMs = calculateExponentialBackoff(
                            retryCount - 2,
                            500,
                            5000,
                        )
                        MetricsManager.w("VideoPlayer", "File not found, retry $retryCount in ${delayMs}ms")
                        scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    }
                    return
                }
            }

            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    if (retryCount <= 2) {
                        val delayMs = 500L
                        MetricsManager.w("VideoPlayer", "HTTP error, reloading same URL (retry $retryCount/2)")
                        scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    } else if (onRefreshStreamUrl != null) {
                        val delayMs = 500L
                        MetricsManager.w("VideoPlayer", "Same URL failed, requesting fresh stream URL (retry $retryCount)")
                        // The load is forced as well, so the stream reloads even when the service
                        // hands back the same URL (or none).
                        scope.launch {
                            refreshStreamAfterDelay(delayMs, onRefreshStreamUrl, isRetryingState, currentLoadedUrl, forceReloadCounter)
                        }
                    } else {
                        val delayMs = calculateExponentialBackoff(
                            retryCount - 2,
                            500,
                            5000,
                        )
                        MetricsManager.w("VideoPlayer", "HTTP error, retry $retryCount in ${delayMs}ms")
                        scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    }
                    return
                }
            }
            
            // Parsing failures back off from a shorter base with a lower cap than network errors:
            // 300 ms up to 4000 ms, against 500 ms up to 8000 ms.
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> {
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    val delayMs = calculateExponentialBackoff(
                        retryCount,
                        300,
                        4000,
                    )
                    MetricsManager.w("VideoPlayer", "Parsing error, seamless retry $retryCount in ${delayMs}ms")
                    scope.launch { prepareAndPlayAfterDelay(delayMs, player, isRetryingState) }
                    return
                }
            }
            
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
            PlaybackException.ERROR_CODE_DECODING_FAILED,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> {
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    MetricsManager.w("VideoPlayer", "Decoder error, attempting recovery $retryCount")
                    // Unlike the other retry branches, decoder recovery restarts synchronously
                    // inside the callback, with no coroutine or delay.
                    player.stop()
                    player.prepare()
                    player.play()
                    return
                }
            }
            
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> {
                if (shouldRetry) {
                    isRetrying = true
                    retryCount++
                    MetricsManager.w("VideoPlayer", "Audio sink error, silent recovery...")
                    // This uses the same pause, stop, prepare and play sequence as discontinuity
                    // recovery, but unlike that path it counts against the retry budget.
                    scope.launch {
                        player.pause()
                        delay(50)
                        player.stop()
                        delay(50)
                        player.prepare()
                        delay(50)
                        player.play()
                    }
                    return
                }
            }
        }
        
        // This catch-all only retries error codes that matched no branch above, restarting with
        // 100 ms gaps between steps.
        if (shouldRetry) {
            isRetrying = true
            retryCount++
            MetricsManager.w("VideoPlayer", "Unknown error, attempting retry $retryCount")
            scope.launch {
                player.stop()
                delay(100)
                player.prepare()
                delay(100)
                player.play()
            }
            return
        }
        
        // Both flags are cleared so later state callbacks are reported again. retryCount is left
        // as is, so the next error is measured against the same count until onIsPlayingChanged
        // resets it in READY.
        isSeamlessSwitching = false
        isRetrying = false
        MetricsManager.e("VideoPlayer", "All retries exhausted, showing error")
        onStateChange(PlayerState.Error("Stream unavailable. Please try again."))
    }
    
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Any play or pause change in READY counts as a successful recovery: the flags clear and
        // retryCount returns to 0, giving later errors a full budget. Changes in other states are
        // left to onPlaybackStateChanged.
        if (player.playbackState == Player.STATE_READY) {
            isSeamlessSwitching = false
            isRetrying = false
            retryCount = 0
            onStateChange(if (isPlaying) PlayerState.Playing else PlayerState.Paused)
        }
    }
}

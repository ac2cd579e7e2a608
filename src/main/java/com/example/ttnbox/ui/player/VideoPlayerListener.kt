/*
 * Turns player callbacks into PlayerState values and writes each result both to a shared Compose
 * state and to the change callback. Playback-state changes also switch a buffering flag on and
 * off. An error from falling behind the live window is recovered by seeking to the default
 * position and preparing again. Any other error becomes an Error state with a short message that
 * is also passed to onError.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.utils.MetricsManager

class VideoPlayerListener(
    private val exoPlayer: ExoPlayer,
    private val onPlayerStateChange: (PlayerState) -> Unit,
    private val showBufferingState: MutableState<Boolean>,
    private val playerStateState: MutableState<PlayerState>,
    private val onError: (String) -> Unit
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        val newState = when (state) {
            Player.STATE_IDLE -> PlayerState.Idle
            Player.STATE_BUFFERING -> {
                showBufferingState.value = true
                PlayerState.Buffering
            }
            Player.STATE_READY -> {
                showBufferingState.value = false
                // READY splits on playWhenReady: a ready player set to play reports Playing,
                // otherwise Paused.
                if (exoPlayer.playWhenReady) PlayerState.Playing else PlayerState.Paused
            }
            // An ended stream maps back to Idle, the same as any unrecognised state code.
            Player.STATE_ENDED -> PlayerState.Idle
            else -> PlayerState.Idle
        }
        playerStateState.value = newState
        onPlayerStateChange(newState)
    }

    override fun onPlayerError(error: PlaybackException) {
        MetricsManager.e("VideoPlayer", "Player error: ${error.errorCodeName} - ${error.message}")

        when (error.errorCode) {
            // This case sets no Error state and makes no onError call, so the UI only sees the
            // states that follow re-preparation.
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                exoPlayer.seekToDefaultPosition()
                exoPlayer.prepare()
            }
            else -> {
                // Three known codes get fixed short messages; any other code falls back to the
                // exception's own message.
                val errorMessage = when (error.errorCode) {
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                        "Network connection failed"
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
                        "Connection timeout"
                    PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ->
                        "Invalid stream format"
                    else -> "Playback error: ${error.message}"
                }
                playerStateState.value = PlayerState.Error(errorMessage)
                onPlayerStateChange(PlayerState.Error(errorMessage))
                onError(errorMessage)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Only acted on while READY, so a play or pause change during buffering does not overwrite
        // the Buffering state.
        if (exoPlayer.playbackState == Player.STATE_READY) {
            playerStateState.value = if (isPlaying) PlayerState.Playing else PlayerState.Paused
            onPlayerStateChange(playerStateState.value)
        }
    }
}

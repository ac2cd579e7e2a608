/*
 * Stores every argument of one liveTvBody52 call, including the player, its state, the stream URL
 * and the playback controls, so the call can be repeated. player, state and response may each be
 * null and are forwarded unchanged. The captured changed values come before the composer and force
 * value.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.player.PlayerState

// Restart lambda that re-invokes [liveTvBody52] with the captured arguments.
internal class LiveTvScreenLambda52(
    private val player: ExoPlayer?,
    private val state: PlayerState?,
    private val response: ChannelResponse?,
    private val isFullscreen: Boolean,
    private val streamUrl: String,
    private val onRetry: () -> Unit,
    private val onToggleFullscreen: () -> Unit,
    private val onBack: () -> Unit,
    private val onPlayPause: () -> Unit,
    private val onShowInfo: () -> Unit,
    private val onSeek: (Long) -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Five callbacks here share the type () -> Unit: onRetry, onToggleFullscreen, onBack,
     * onPlayPause and onShowInfo. Their positions must match liveTvBody52, since a reordering
     * would compile and quietly rewire the controls.
     */
    override fun invoke(composer: Composer, force: Int) {
        liveTvBody52(
            player,
            state,
            response,
            isFullscreen,
            streamUrl,
            onRetry,
            onToggleFullscreen,
            onBack,
            onPlayPause,
            onShowInfo,
            onSeek,
            modifier,
            changed,
            changed1,
            changed2,
            composer,
            force
        )
    }
}

/*
 * Compose disposal handle that, when the effect leaves composition, detaches the listener from the
 * player, then releases the player and logs it.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.utils.MetricsManager

class ExoPlayerListenerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: VideoPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
        MetricsManager.d("VideoPlayer", "Player released")
    }
}

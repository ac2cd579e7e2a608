/*
 * Compose disposal handle that logs and then releases the player when the effect is disposed,
 * without removing any listener first.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.utils.MetricsManager

class ExoPlayerReleaseDisposable(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        MetricsManager.d("VideoPlayer", "Releasing ExoPlayer")
        exoPlayer.release()
    }
}

/*
 * Removes a StreamPlayerListener from its ExoPlayer when the owning Compose effect is disposed,
 * ending its player callbacks.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class StreamListenerDisposable(
    private val player: ExoPlayer,
    private val listener: StreamPlayerListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}

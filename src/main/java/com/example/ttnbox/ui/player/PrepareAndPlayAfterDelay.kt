/*
 * Retries playback by suspending for delayMs, then preparing and playing the player.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun prepareAndPlayAfterDelay(
    delayMs: Long,
    player: ExoPlayer,
    isRetrying: MutableState<Boolean>
) {
    delay(delayMs)
    // Clearing isRetrying during the wait cancels the retry.
    if (!isRetrying.value) return
    player.prepare()
    player.play()
}

/*
 * Runs a delayed retry that stops, re-prepares and plays the player.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun stopPrepareAndPlayAfterDelay(
    delayMs: Long,
    player: ExoPlayer,
    isRetrying: MutableState<Boolean>
) {
    delay(delayMs)
    if (!isRetrying.value) return
    // stop() leaves the player idle, so prepare() reloads its media.
    player.stop()
    player.prepare()
    player.play()
}

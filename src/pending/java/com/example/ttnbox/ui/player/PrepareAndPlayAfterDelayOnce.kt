/*
 * Runs one delayed retry: it waits delayMs, then prepares and plays the player.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun prepareAndPlayAfterDelayOnce(
    delayMs: Long,
    player: ExoPlayer,
    isRetrying: MutableState<Boolean>
) {
    delay(delayMs)
    // Does nothing if the flag went false.
    if (!isRetrying.value) return
    player.prepare()
    player.play()
}

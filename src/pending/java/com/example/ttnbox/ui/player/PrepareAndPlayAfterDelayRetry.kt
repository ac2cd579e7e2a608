/*
 * Waits delayMs, then prepares the player and resumes playback.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

suspend fun prepareAndPlayAfterDelayRetry(
    delayMs: Long,
    player: ExoPlayer,
    isRetrying: MutableState<Boolean>
) {
    delay(delayMs)
    // The flag is read after the wait, so clearing it cancels the retry.
    if (!isRetrying.value) return
    player.prepare()
    player.play()
}

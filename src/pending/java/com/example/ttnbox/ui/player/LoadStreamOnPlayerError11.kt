/*
 * Delayed hard retry: waits delayMs, then stops, re-prepares and restarts the player, but only if
 * a retry is still flagged.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Class: LoadStreamOnPlayerError11

class LoadStreamOnPlayerError11(
    val `$delayMs`: Long,
    val `$player`: ExoPlayer,
    val `$isRetrying`: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit {
        delay(this.`$delayMs`)
        // The flag is read after the wait, so clearing it during the delay cancels this attempt.
        if (this.`$isRetrying`.value) {
            this.`$player`.stop()
            this.`$player`.prepare()
            this.`$player`.play()
        }
    }

}

/*
 * Delayed retry: after delayMs, if retrying is still flagged, stops the player, prepares it again
 * and resumes playback.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Class: LoadStreamOnPlayerError3

class LoadStreamOnPlayerError3(
    val `$delayMs`: Long,
    val `$player`: ExoPlayer,
    val `$isRetrying`: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit {
        delay(this.`$delayMs`)
        // The check follows the delay, so turning the flag off while waiting prevents the restart.
        if (this.`$isRetrying`.value) {
            this.`$player`.stop()
            this.`$player`.prepare()
            this.`$player`.play()
        }
    }

}

/*
 * Hard retry with a fixed one-second wait: after it, stops, re-prepares and plays the player if
 * the retry flag is still set.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Class: LoadStreamOnPlayerError12

class LoadStreamOnPlayerError12(
    val `$player`: ExoPlayer,
    val `$isRetrying`: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit {
        delay(1000L)
        // The flag is checked after the delay, so a retry cleared meanwhile is skipped.
        if (this.`$isRetrying`.value) {
            this.`$player`.stop()
            this.`$player`.prepare()
            this.`$player`.play()
        }
    }

}

/*
 * Soft recovery step: after delayMs, if the retry flag is still set, it logs the attempt number
 * and re-prepares the player. Unlike the stop-based retries, it does not stop the player first. It
 * then jumps to the default position and plays.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Class: LoadStreamOnPlayerError2

class LoadStreamOnPlayerError2(
    val `$delayMs`: Long,
    val `$player`: ExoPlayer,
    val `$isRetrying`: MutableState<Boolean>,
    val `$retryCount`: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit {
        delay(this.`$delayMs`)
        if (this.`$isRetrying`.value) {
            // The retry count is only read for this log line and is never changed here.
            MetricsManager.d("VideoPlayer", "Silent playlist recovery attempt " + this.`$retryCount`.intValue)
            this.`$player`.prepare()
            this.`$player`.seekToDefaultPosition()
            this.`$player`.play()
        }
    }

}

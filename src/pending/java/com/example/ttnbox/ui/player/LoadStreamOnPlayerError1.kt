/*
 * Suspend block that moves the player back to its default position and resumes playing; the scope
 * argument is unused.
 */
package com.example.ttnbox.ui.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

// Class: LoadStreamOnPlayerError1

class LoadStreamOnPlayerError1(
    val `$player`: ExoPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Unit {
        this.`$player`.seekToDefaultPosition()
        this.`$player`.play()
    }

}

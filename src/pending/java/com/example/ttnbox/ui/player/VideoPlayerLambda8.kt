/*
 * Holds the arguments of one call that draws the player: the player, its PlayerState, modifier,
 * controls flag, title, full-screen flag and back callback, plus two stored masks. On invoke, it
 * passes them to one function with the given composer and change value.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

// Class: VideoPlayerLambda8

class VideoPlayerLambda8(
    val `$player`: ExoPlayer,
    val `$playerState`: PlayerState,
    val `$modifier`: Modifier,
    val `$showControls`: Boolean,
    val `$title`: String,
    val `$isFullScreen`: Boolean,
    val `$onBack`: () -> Unit,
    val `$$changed`: Int,
    val `$$default`: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The stored masks come last among the captured values, just before the composer and
        // changed from this invocation.
        `$r8$lambda$CP3kqw8MAyJ_HGpBlqhp1ljnBwk`(
            this.`$player`, this.`$playerState`, this.`$modifier`, this.`$showControls`, this.`$title`, this.`$isFullScreen`, this.`$onBack`, this.`$$changed`,
            this.`$$default`, composer, changed
        )
    }

}

/*
 * Holds every argument of one video player call, including stream URL, modifier, title, autoplay
 * and controls flags, load and state callbacks, and two stored int masks. On invoke, it hands
 * these to a single function together with the composer and change value it is given.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

// Class: VideoPlayerLambda16

class VideoPlayerLambda16(
    val `$streamUrl`: String,
    val `$modifier`: Modifier,
    val `$title`: String,
    val `$autoPlay`: Boolean,
    val `$showControls`: Boolean,
    val `$onLoad`: Function1<ExoPlayer, Unit>,
    val `$onStateChange`: Function1<Boolean, Unit>,
    val `$$changed`: Int,
    val `$$default`: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The captured values go first, in constructor order. The stored masks are passed
        // unchanged, and only the composer and changed come from this invocation.
        `$r8$lambda$7beGmKXmA_9eiF6ZgTDck65bB7c`(
            this.`$streamUrl`, this.`$modifier`, this.`$title`, this.`$autoPlay`, this.`$showControls`, this.`$onLoad`, this.`$onStateChange`, this.`$$changed`, this.`$$default`,
            composer, changed
        )
    }

}

/*
 * Holds a full argument set for aspectRatioControl, with callbacks, modifier and masks included,
 * so each invocation repeats that call with only a new composer and integer.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart lambda that re-invokes aspectRatioControl with its captured arguments.
class AspectRatioControlLambda(
    val positionMs: Long,
    val durationMs: Long,
    val bufferedMs: Long,
    val playbackSpeed: Float,
    val aspectRatio: AspectRatioOption,
    val onSeek: Function1<*, *>,
    val onSpeedChanged: Function1<*, *>,
    val onAspectRatioChanged: Function1<*, *>,
    val onDismiss: Function0<*>,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // Arguments are positional, and positionMs, durationMs and bufferedMs are all Long, so a
        // reordering here would still compile.
        return aspectRatioControl(
            positionMs, durationMs, bufferedMs, playbackSpeed, aspectRatio, onSeek, onSpeedChanged,
            onAspectRatioChanged, onDismiss, modifier, changed, defaults, composer, force
        )
    }
}

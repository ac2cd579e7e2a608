/*
 * Setup for the player's disposable effect. It captures the player, an event callback, the
 * controls-visible and loading states, the stall and retry counters, the retry flag, a timeout, a
 * coroutine scope and a retry callback. When invoked in a DisposableEffectScope, it passes all of
 * them to one function. It returns that function's DisposableEffectResult, whose dispose runs when
 * the effect leaves composition.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

// Class: VideoPlayerLambda4

class VideoPlayerLambda4(
    val `$player`: ExoPlayer,
    val `$onEvent`: Function1<Int, Unit>,
    val `$controlsVisible`: MutableState<Boolean>,
    val `$isLoading`: MutableState<Boolean>,
    val `$stallCount`: MutableIntState,
    val `$timeoutMs`: Int,
    val `$coroutineScope`: CoroutineScope,
    val `$onRetry`: () -> Unit,
    val `$isRetrying`: MutableState<Boolean>,
    val `$retryCount`: MutableIntState
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The state holders are passed as references, not values, so anything the function writes
        // to them is visible to other code holding the same holders.
        return `$r8$lambda$JO4ld9XzGzOeHLelu2T3BrBb9TQ`(
            this.`$player`, this.`$onEvent`, this.`$controlsVisible`, this.`$isLoading`, this.`$stallCount`, this.`$timeoutMs`, this.`$coroutineScope`, this.`$onRetry`, this.`$isRetrying`, this.`$retryCount`,
            scope
        )
    }

}

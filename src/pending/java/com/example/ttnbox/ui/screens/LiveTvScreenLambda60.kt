/*
 * Stores every argument of one liveTvBody60 call so the call can be repeated with the same player,
 * state, channel and stream URL. player, state and response may be null. The two changed values
 * are passed before the composer and force value.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.player.PlayerState

// Restart lambda that re-invokes [liveTvBody60] with the captured arguments.
internal class LiveTvScreenLambda60(
    private val player: ExoPlayer?,
    private val state: PlayerState?,
    private val response: ChannelResponse?,
    private val isPlaying: Boolean,
    private val streamUrl: String,
    private val onBack: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments are positional and must follow liveTvBody60's parameter order. isPlaying and
     * onBack are the only Boolean and callback, so most mix-ups would fail to compile.
     */
    override fun invoke(composer: Composer, force: Int) {
        liveTvBody60(
            player,
            state,
            response,
            isPlaying,
            streamUrl,
            onBack,
            modifier,
            changed,
            changed1,
            composer,
            force
        )
    }
}

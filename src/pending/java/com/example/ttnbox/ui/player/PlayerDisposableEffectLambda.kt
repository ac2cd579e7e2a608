/*
 * Bundles the player, its content identity, the coroutine scope and the mutable playback states
 * (playing, position, duration, controls visibility, error, retry count, last saved position) so a
 * DisposableEffect can run playerDisposableEffect with them. The state objects are held by
 * reference, so anything playerDisposableEffect writes to them is what the composition reading
 * those same states sees.
 */
package com.example.ttnbox.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.data.model.SeriesEpisode
import kotlinx.coroutines.CoroutineScope

// Captures the player state and forwards the DisposableEffect body to playerDisposableEffect.
class PlayerDisposableEffectLambda(
    val player: ExoPlayer,
    val contentId: Int,
    val contentType: String,
    val coroutineScope: CoroutineScope,
    val isSeries: Boolean,
    val autoPlayNext: Boolean,
    val isPlayingState: MutableState<*>,
    val positionState: MutableLongState,
    val durationState: MutableLongState,
    val showControlsState: MutableState<*>,
    val context: Context,
    val title: String,
    val errorState: MutableState<*>,
    val retryCountState: MutableIntState,
    val lastSavedPositionState: MutableLongState,
    val posterUrl: String,
    val streamUrl: String,
    val seriesName: String,
    val seasonNumber: Int?,
    val episode: SeriesEpisode?,
    val episodeTitle: String
) : (DisposableEffectScope) -> Any? {

    override fun invoke(effectScope: DisposableEffectScope): Any? {
        // effectScope goes last, after the 21 captured values. contentType, title, posterUrl,
        // streamUrl, seriesName and episodeTitle are all Strings, so only their position keeps
        // them apart.
        return playerDisposableEffect(
            player, contentId, contentType, coroutineScope, isSeries, autoPlayNext, isPlayingState,
            positionState, durationState, showControlsState, context, title, errorState, retryCountState,
            lastSavedPositionState, posterUrl, streamUrl, seriesName, seasonNumber, episode, episodeTitle,
            effectScope
        )
    }
}

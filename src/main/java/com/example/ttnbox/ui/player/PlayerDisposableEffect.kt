/*
 * Tears down playback when the surrounding Compose effect leaves composition. dispose() passes the
 * content details captured in the constructor, together with the shared duration and position
 * states, to saveWatchProgress. It then ends the MetricsManager viewing session. Finally it
 * detaches the listener and releases the player.
 */
package com.example.ttnbox.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope

/**
 * Disposable Effect for Player Cleanup
 * Handles saving progress and releasing player on dispose
 */
class PlayerDisposableEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerListener,
    private val contentId: Int,
    private val contentType: String,
    private val title: String,
    private val posterUrl: String,
    private val isSeriesMode: Boolean,
    private val seriesName: String,
    private val seasonNumber: Int?,
    private val currentEpisode: SeriesEpisode?,
    private val streamUrl: String,
    private val scope: CoroutineScope,
    private val durationState: MutableLongState,
    private val currentPositionState: MutableLongState,
    private val context: Context
) : DisposableEffectResult {

    /**
     * The order matters: progress is saved while the position state still holds its last value,
     * and the listener is removed before release so this player sends it no further callbacks.
     */
    override fun dispose() {
        // Save final progress before disposing
        saveWatchProgress(
            contentId = contentId,
            contentType = contentType,
            title = title,
            posterUrl = posterUrl,
            isSeriesMode = isSeriesMode,
            seriesName = seriesName,
            seasonNumber = seasonNumber,
            currentEpisode = currentEpisode,
            streamUrl = streamUrl,
            scope = scope,
            durationState = durationState,
            currentPositionState = currentPositionState,
            context = context
        )

        // End viewing session
        MetricsManager.endViewing()

        exoPlayer.removeListener(listener)
        // A released ExoPlayer cannot be reused, so any later playback needs a new player
        // instance.
        exoPlayer.release()
    }
}

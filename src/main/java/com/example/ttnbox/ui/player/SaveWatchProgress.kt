package com.example.ttnbox.ui.player

import android.content.Context
import androidx.compose.runtime.MutableLongState
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.utils.WatchProgressManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Saves where the player stands (for Continue Watching and resume): the position and duration
 * states, with the episode's series, season and number in series mode. WatchProgressManager works
 * out the percentage and the time. Runs NonCancellable, since the save on leaving comes while the
 * player's scope is being cancelled. Without an id or a known duration there is nothing to
 * resume, and a save then would overwrite good progress with 0 %.
 */
fun saveWatchProgress(
    contentId: Int,
    contentType: String,
    title: String,
    posterUrl: String,
    isSeriesMode: Boolean,
    seriesName: String,
    seasonNumber: Int?,
    currentEpisode: SeriesEpisode?,
    streamUrl: String,
    scope: CoroutineScope,
    durationState: MutableLongState,
    currentPositionState: MutableLongState,
    context: Context
) {
    val duration = durationState.longValue
    if (contentId <= 0 || duration <= 0) return
    val progress = WatchProgress(
        contentId = contentId,
        contentType = contentType,
        position = currentPositionState.longValue,
        duration = duration,
        percentage = 0,
        lastWatched = 0L,
        title = title,
        posterUrl = posterUrl,
        seriesId = currentEpisode?.seriesId,
        seriesName = seriesName.takeIf { isSeriesMode && it.isNotEmpty() },
        seasonNumber = seasonNumber.takeIf { isSeriesMode },
        episodeNumber = currentEpisode?.episodeNumber,
        episodeTitle = currentEpisode?.name,
        streamUrl = streamUrl
    )
    scope.launch(NonCancellable) { WatchProgressManager.saveProgress(context, progress) }
}

/**
 * The stop report of a playback that reached its end: the item is marked completed, so it leaves
 * Continue Watching.
 */
class ReportStopBlock(
    private val context: Context,
    private val contentId: Int,
    private val contentType: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        markPlaybackCompleted(context, contentId, contentType)
    }
}

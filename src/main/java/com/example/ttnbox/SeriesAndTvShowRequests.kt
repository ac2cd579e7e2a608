package com.example.ttnbox

import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The series and TV show requests of the detail screens: each call runs on IO and its result is
// applied on Main by the response blocks of this package.

/** Loads the details of series [seriesId] into _seriesDetails; a failed request clears them. */
internal fun MainActivity.fetchSeriesDetails(seriesId: Int) {
    _isSeriesDetailsLoading.value = true
    lifecycleScope.launch {
        try {
            fetchSeriesDetailsResponseBlock(this@fetchSeriesDetails, withContext(Dispatchers.IO) { apiService.getSeriesDetails(authToken, seriesId) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "Series details request error: ${e.message}")
            fetchSeriesDetailsErrorBlock(this@fetchSeriesDetails)
        }
    }
}

/** Loads the details of TV show [showId] into _tvShowDetails; a failed request clears them. */
internal fun MainActivity.fetchTvShowDetails(showId: Int) {
    _isTvShowDetailsLoading.value = true
    lifecycleScope.launch {
        try {
            fetchTvShowDetailsResponseBlock(this@fetchTvShowDetails, withContext(Dispatchers.IO) { apiService.getTvShowDetails(authToken, showId) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "TV show details request error: ${e.message}")
            fetchTvShowDetailsErrorBlock(this@fetchTvShowDetails)
        }
    }
}

/**
 * Asks the service for [episode]'s stream ({"episode_id": id}) and hands its URL to
 * [onStreamReady]; a refusal is logged, a failed request also shown, and then nothing is handed on.
 */
internal fun MainActivity.requestEpisodeStream(episode: SeriesEpisode, onStreamReady: (String?) -> Unit) {
    lifecycleScope.launch {
        try {
            val response = withContext(Dispatchers.IO) { apiService.generateEpisodeStream(authToken, mapOf("episode_id" to episode.id)) }
            deliverEpisodeStream(response, response.body(), onStreamReady, response.errorBody()?.string())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportEpisodeStreamRequestError(e, this@requestEpisodeStream)
        }
    }
}

/**
 * Asks the service for the stream of the TV show episode [episodeId] and hands its URL and
 * subtitles to [onStreamReady]; failures as for [requestEpisodeStream].
 */
internal fun MainActivity.requestTvShowEpisodeStream(
    episodeId: Int,
    onStreamReady: (String, Map<String, String>?) -> Unit
) {
    lifecycleScope.launch {
        try {
            handleTvShowEpisodeStreamResponse(withContext(Dispatchers.IO) { apiService.generateTvShowEpisodeStream(authToken, episodeId) }, onStreamReady)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportEpisodeStreamRequestError(e, this@requestTvShowEpisodeStream)
        }
    }
}

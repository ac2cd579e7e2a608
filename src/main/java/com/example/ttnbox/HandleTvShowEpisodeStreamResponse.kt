/*
 * Checks an episode stream response and, when the body reports success with data, passes the URL
 * and the optional subtitle map to the callback; on failure it only logs.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.TvShowStreamResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

internal suspend fun handleTvShowEpisodeStreamResponse(
    response: Response<TvShowStreamResponse>,
    onStreamReady: (String, Map<String, String>?) -> Unit
) {
    // A status-200 response whose body says success is false still takes the error path.
    if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
        val streamData = response.body()!!.data!!
        MetricsManager.d("MainActivity", "TV Show episode stream ready: ${streamData.streamUrl.take(50)}...")
        MetricsManager.d("MainActivity", "  - subtitles: ${streamData.subtitles?.keys}")
        onStreamReady(streamData.streamUrl, streamData.subtitles)
    } else {
        // Prefers the body's message, then the raw error body, then a fixed fallback.
        val errorMsg = response.body()?.message ?: response.errorBody()?.string() ?: "Unknown error"
        MetricsManager.e("MainActivity", "TV Show episode stream error: ${response.code()} - $errorMsg")
    }
}

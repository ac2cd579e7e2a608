/*
 * Checks an episode stream response and passes its URL to the callback, or logs the error if the
 * response failed or has no URL.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.SeriesStreamResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

fun deliverEpisodeStream(
    response: Response<SeriesStreamResponse>,
    body: SeriesStreamResponse?,
    onStreamReady: (String) -> Unit,
    errorBody: String?,
) {
    val streamUrl = body?.stream_url
    if (response.isSuccessful && body?.success == true && !streamUrl.isNullOrEmpty()) {
        MetricsManager.d("MainActivity", "Episode stream ready: ${streamUrl.take(80)}...")
        onStreamReady(streamUrl)
    } else {
        // Prefers the body's message, then the raw error body passed in by the caller.
        val errMsg = body?.message ?: errorBody ?: "Unknown error"
        MetricsManager.e("MainActivity", "Episode stream error: code=${response.code()}, success=${body?.success}, message=$errMsg")
    }
}

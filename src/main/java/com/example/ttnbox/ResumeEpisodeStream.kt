/*
 * Handles an episode stream response when resuming playback. A successful response with a
 * non-empty URL opens the movie player at the saved position, using the title, poster and content
 * ID from the progress record. Otherwise it logs the error and shows a toast.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.data.model.SeriesStreamResponse
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

fun MainActivity.resumeEpisodeStream(
    response: Response<SeriesStreamResponse>,
    body: SeriesStreamResponse?,
    progress: WatchProgress,
) {
    val streamUrl = body?.stream_url
    if (response.isSuccessful && body?.success == true && !streamUrl.isNullOrEmpty()) {
        MetricsManager.d("MainActivity", "Episode stream ready for resume at ${progress.position}ms")
        navController.navigate(
            Screen.MoviePlayer.createRoute(
                streamUrl = streamUrl,
                title = progress.displayTitle,
                posterUrl = progress.posterUrl,
                contentId = progress.contentId,
                contentType = "episode",
                initialPosition = progress.position,
            )
        )
    } else {
        // Falls back to the raw error body, read here from the response; reading it consumes that
        // body.
        val errMsg = body?.message ?: response.errorBody()?.string() ?: "Unknown error"
        MetricsManager.e("MainActivity", "Episode stream error: ${response.code()} - $errMsg")
        Toast.makeText(this, "Failed to load stream", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Turns a movie stream response into a callback with the stream URL or a short toast, and logs the
 * outcome through MetricsManager.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.StreamResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

internal suspend fun handleMovieStreamResponse(
    response: Response<StreamResponse>,
    movie: Movie,
    onStreamReady: (String) -> Unit,
    activity: MainActivity
) {
    if (response.isSuccessful && response.body() != null) {
        val streamUrl = response.body()!!.stream_url
        // isNullOrEmpty rejects both a missing URL and an empty one, so onStreamReady only gets a
        // non-empty string.
        if (!streamUrl.isNullOrEmpty()) {
            MetricsManager.d("MainActivity", "Movie stream ready: ${movie.name}")
            onStreamReady(streamUrl)
        } else {
            Toast.makeText(activity, "No stream available", Toast.LENGTH_SHORT).show()
        }
    } else {
        MetricsManager.e("MainActivity", "Movie stream error: ${response.code()} - ${response.errorBody()?.string()}")
        // The toast shows only the status code, such as 404; the error body goes to the log.
        Toast.makeText(activity, "Failed to load movie: ${response.code()}", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Resumes a movie. A successful response with a non-empty stream URL becomes a MoviePlayer route
 * that carries the resume offset, and the activity's navController opens that route. An empty URL
 * or a failed response shows a toast instead, and a failed response also logs its status code.
 */
package com.example.ttnbox

import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.data.model.StreamResponse
import com.example.ttnbox.utils.MetricsManager
import android.widget.Toast
import retrofit2.Response

internal suspend fun navigateToMoviePlayer(
    response: Response<StreamResponse>,
    resumePosition: Long,
    title: String,
    posterUrl: String?,
    movieId: Int,
    activity: MainActivity
) {
    if (response.isSuccessful && response.body() != null) {
        val streamUrl = response.body()!!.stream_url
        if (!streamUrl.isNullOrEmpty()) {
            MetricsManager.d("MainActivity", "Movie stream ready for resume at ${resumePosition}ms")
            // contentType is fixed to movie, and initialPosition passes the resume offset in
            // milliseconds, the unit the log line above uses.
            val route = Screen.MoviePlayer.createRoute(
                streamUrl = streamUrl,
                title = title,
                posterUrl = posterUrl,
                contentId = movieId,
                contentType = "movie",
                initialPosition = resumePosition
            )
            activity.navController.navigate(route)
        } else {
            Toast.makeText(activity, "No stream available", Toast.LENGTH_SHORT).show()
        }
    } else {
        MetricsManager.e("MainActivity", "Movie stream error: ${response.code()}")
        Toast.makeText(activity, "Failed to load stream", Toast.LENGTH_SHORT).show()
    }
}

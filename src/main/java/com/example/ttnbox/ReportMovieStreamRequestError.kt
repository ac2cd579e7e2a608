/*
 * Logs the message of an exception from a movie stream request and shows the same generic failure
 * toast.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.utils.MetricsManager

internal suspend fun reportMovieStreamRequestError(e: Exception, activity: MainActivity) {
    MetricsManager.e("MainActivity", "Movie stream request error: ${e.message}")
    Toast.makeText(activity, "Failed to load stream", Toast.LENGTH_SHORT).show()
}

/*
 * Logs the message of an exception from an episode stream request and shows a generic failure
 * toast.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.utils.MetricsManager

internal suspend fun reportEpisodeStreamRequestError(e: Exception, activity: MainActivity) {
    MetricsManager.e("MainActivity", "Episode stream request error: ${e.message}")
    Toast.makeText(activity, "Failed to load stream", Toast.LENGTH_SHORT).show()
}

/*
 * Shows a toast with only the exception's class name, not its message.
 */
package com.example.ttnbox

import android.widget.Toast

internal suspend fun showMovieStreamError(activity: MainActivity, e: Exception) {
    Toast.makeText(activity, "Error: ${e::class.java.simpleName}", Toast.LENGTH_SHORT).show()
}

/*
 * Sends an add or remove favorite call for one channel, then reports the outcome on the main
 * thread. The caller passes a set that already holds the requested change. On a non-successful
 * response this function reverses that change in place, republishes the set through
 * _favoriteChannelIds and saves it with SettingsManager, so the screen, storage and server agree.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.data.model.AddChannelFavoriteRequest
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.toggleFavoriteRequest(addToFavorite: Boolean, channelId: Int, currentFavorites: MutableSet<Int>) {
    try {
        val response = if (addToFavorite) {
            apiService.addChannelToFavorites(authToken, AddChannelFavoriteRequest(channelId))
        } else {
            apiService.removeChannelFromFavorites(authToken, channelId)
        }

        // Обрабатываем результат в главном потоке
        withContext(Dispatchers.Main) {
            // Retrofit's isSuccessful is true only for HTTP codes 200 to 299, so a 404 or 500
            // takes the rollback branch.
            if (response.isSuccessful) {
                MetricsManager.d("MainActivity", "Favorite ${if (addToFavorite) "added" else "removed"} successfully")
                Toast.makeText(
                    this@toggleFavoriteRequest,
                    if (addToFavorite) "Added to favorites" else "Removed from favorites",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                MetricsManager.e("MainActivity", "Favorite toggle error: ${response.code()}")
                // Откатываем изменения в случае ошибки
                if (addToFavorite) {
                    // Example: adding channel 7 failed, so 7 leaves the set the caller had already
                    // added it to.
                    currentFavorites.remove(channelId)
                } else {
                    currentFavorites.add(channelId)
                }
                _favoriteChannelIds.value = currentFavorites
                SettingsManager.setFavoriteChannels(this@toggleFavoriteRequest, currentFavorites)
                Toast.makeText(
                    this@toggleFavoriteRequest,
                    "Failed to update favorites",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    } catch (e: Exception) {
        // Thrown errors, such as a failed connection, are only logged and shown as a toast here.
        withContext(Dispatchers.Main) {
            MetricsManager.e("MainActivity", "Favorite toggle error: ${e.message}")
            Toast.makeText(
                this@toggleFavoriteRequest,
                "Failed to update favorites",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

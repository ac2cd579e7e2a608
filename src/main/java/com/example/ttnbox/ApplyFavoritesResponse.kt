/*
 * Treats the server's favorites as authoritative on success, putting their channel ids into state
 * and saving them through SettingsManager. On failure it falls back to the set saved locally, so
 * the UI still shows favorites.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.FavoritesResponse
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.SettingsManager
import retrofit2.Response

fun MainActivity.applyFavoritesResponse(response: Response<FavoritesResponse>) {
    if (response.isSuccessful && response.body() != null) {
        val favoritesResponse = response.body()!!
        // Duplicate ids from the server collapse into one set entry.
        val serverChannelIds = favoritesResponse.channels.map { it.id }.toSet()
        _favoriteChannelIds.value = serverChannelIds
        SettingsManager.setFavoriteChannels(this, serverChannelIds)
        MetricsManager.d("MainActivity", "Favorites loaded: ${serverChannelIds.size} channels")
    } else {
        _favoriteChannelIds.value = SettingsManager.getFavoriteChannels(this)
        MetricsManager.e("MainActivity", "Favorites error: ${response.code()}")
    }
}

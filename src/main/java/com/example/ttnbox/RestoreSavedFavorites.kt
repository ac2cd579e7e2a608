/*
 * Loads favorite channel ids only from locally saved settings, with no server request.
 */
package com.example.ttnbox

import com.example.ttnbox.utils.SettingsManager

/**
 * Загрузка сохранённого избранного
 */
fun MainActivity.restoreSavedFavorites() {
    _favoriteChannelIds.value = SettingsManager.getFavoriteChannels(this)
}

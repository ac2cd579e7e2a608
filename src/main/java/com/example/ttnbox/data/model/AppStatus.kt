/*
 * A snapshot of playback status, with Gson mapping the snake_case JSON keys to these camelCase
 * properties.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class AppStatus(
    @SerializedName("is_playing") val isPlaying: Boolean,
    @SerializedName("current_channel") val currentChannel: String?,
    @SerializedName("playback_quality") val playbackQuality: String?,
    @SerializedName("buffer_health") val bufferHealth: Double?,
    @SerializedName("last_error") val lastError: String?
)

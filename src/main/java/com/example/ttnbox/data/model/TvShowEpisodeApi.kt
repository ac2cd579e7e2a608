/*
 * Models one episode parsed by Gson from snake_case JSON, with subtitles as a string-to-string
 * map. Computed members format its title and duration for display.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * حلقة في API.
 */
data class TvShowEpisodeApi(
    val id: Int,
    
    @SerializedName("episode_number")
    val episodeNumber: Int,
    
    @SerializedName("episode_code")
    val episodeCode: String?,
    
    val name: String,
    val description: String?,
    val duration: Int?,
    val thumbnail: String?,
    
    @SerializedName("air_date")
    val airDate: String?,
    
    @SerializedName("intro_start")
    val introStart: Int?,
    
    @SerializedName("intro_end")
    val introEnd: Int?,
    
    val subtitles: Map<String, String>?
) {
    /**
     * Recomputed on every read: code "S01E02" and name "Pilot" give "S01E02: Pilot"; without a
     * code it is just the name.
     */
    val displayTitle: String get() {
        return if (episodeCode != null) {
            "$episodeCode: $name"
        } else {
            name
        }
    }
    
    /**
     * A duration of 45 gives "45m"; a null duration gives an empty string rather than null.
     */
    fun getDurationText(): String {
        return duration?.let { "${it}m" } ?: ""
    }
}

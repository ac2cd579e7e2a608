/*
 * Gson-mapped episode record whose helpers turn nullable fields into display-ready values, so
 * callers need no null checks.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class SeriesEpisode(
    @SerializedName("id") val id: Int,
    @SerializedName("series_id") val seriesId: Int?,
    @SerializedName("season_id") val seasonId: Int?,
    @SerializedName("episode_number") val episodeNumber: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("duration") val duration: Int?,  // In minutes
    @SerializedName("thumbnail") val thumbnail: String?,
    @SerializedName("air_date") val airDate: String?,
    @SerializedName("view_count") val viewCount: Int?,
    @SerializedName("subtitles") val subtitles: Map<String, String>?,
    @SerializedName("intro_skip") val introSkip: IntroSkip? = null  // Intro skip configuration
) {
    /**
     * A duration of 45 gives "45m"; a null duration gives an empty string.
     */
    fun getDurationText(): String = duration?.let { "${it}m" } ?: ""
    
    /**
     * Episode 3 named Pilot renders as "E3. Pilot".
     */
    val displayTitle: String get() = "E$episodeNumber. $name"
    
    /**
     * Missing subtitles become an empty map.
     */
    val subtitlesMap: Map<String, String> get() = subtitles ?: emptyMap()
}

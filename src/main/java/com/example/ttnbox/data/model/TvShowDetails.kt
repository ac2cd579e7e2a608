/*
 * Describes one TV show parsed by Gson, with snake_case JSON keys mapped to camelCase fields and
 * seasons nested inside. Helper methods derive display values from the nullable fields.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * تفاصيل مسلسل/برنامج تلفزيوني.
 */
data class TvShowDetails(
    val id: Int,
    val name: String,
    val description: String?,
    val director: String?,
    val actors: String?,
    val year: Int?,
    
    @SerializedName("imdb_rating")
    val imdbRating: String?,
    
    val poster: String?,
    val banner: String?,
    val channel: String?,
    
    @SerializedName("air_time")
    val airTime: String?,
    
    @SerializedName("total_seasons")
    val totalSeasons: Int?,
    
    @SerializedName("total_episodes")
    val totalEpisodes: Int?,
    
    val language: String?,
    val genres: List<String>?,
    
    @SerializedName("content_type")
    val contentType: String?,
    
    val seasons: List<TvShowSeasonApi>?
) {
    /**
     * Falls back to the poster when the banner is null. It returns null only if both are null.
     */
    fun getDisplayBanner(): String? = banner ?: poster
    
    /**
     * Gives "Drama, Crime" for [Drama, Crime], and null when genres is null.
     */
    fun getGenresText(): String? = genres?.joinToString(", ")
}

/*
 * Holds one TV show as Gson decodes it, mapping snake_case JSON keys through SerializedName.
 * displayBanner uses poster when banner is null, and is null only when both are.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class TvShowHeroItem(
    val id: Int,
    val name: String,
    val description: String?,
    val poster: String?,
    val banner: String?,
    val year: Int?,
    @SerializedName("imdb_rating") val imdbRating: String?,
    @SerializedName("total_seasons") val totalSeasons: Int?,
    val channel: String?,
    val genre: String?,
    val genres: List<String>?,
    @SerializedName("air_time") val airTime: String?,
    @SerializedName("content_type") val contentType: String?
) {
    // ✅ Helper properties
    val displayBanner: String? get() = banner ?: poster
    /**
     * The title is just name, which is never null.
     */
    val displayTitle: String get() = name
}

/*
 * Holds a compact TV show record for grid display, parsed by Gson with snake_case keys renamed.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class TvShowGridItem(
    val id: Int,
    val name: String,
    val poster: String?,
    val year: Int?,
    @SerializedName("imdb_rating")
    val imdbRating: String?,
    @SerializedName("total_seasons")
    val totalSeasons: Int?,
    val channel: String?,
    val genre: String?,
    @SerializedName("content_type")
    val contentType: String?
) {
    // Aliases for the poster and name
    val displayImage: String?
        get() = poster
    /**
     * Both aliases have no backing field, so Gson neither reads nor writes them.
     */
    val displayName: String
        get() = name
}

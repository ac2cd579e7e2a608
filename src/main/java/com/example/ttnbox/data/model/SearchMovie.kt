/*
 * Holds one movie search result for Gson. Nullable fields such as duration or imdbRating may be
 * absent, and contentType defaults to "movie".
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class SearchMovie(
    val id: Int,
    val name: String,
    val poster: String? = null,
    val year: Int? = null,
    val duration: Int? = null,
    @SerializedName("imdb_rating") val imdbRating: Double? = null,
    @SerializedName("content_type") val contentType: String = "movie"
)

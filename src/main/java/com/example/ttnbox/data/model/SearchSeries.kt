/*
 * Holds one series search result for Gson, shaped like SearchMovie except that totalSeasons takes
 * the place of duration; contentType defaults to "series".
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class SearchSeries(
    val id: Int,
    val name: String,
    val poster: String? = null,
    val year: Int? = null,
    @SerializedName("total_seasons") val totalSeasons: Int? = null,
    @SerializedName("imdb_rating") val imdbRating: Double? = null,
    @SerializedName("content_type") val contentType: String = "series"
)

/*
 * Holds one TV show search result for Gson, with the same fields as SearchSeries; its contentType
 * default is "tv_show" rather than "series".
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class SearchTvShow(
    val id: Int,
    val name: String,
    val poster: String? = null,
    val year: Int? = null,
    @SerializedName("total_seasons") val totalSeasons: Int? = null,
    @SerializedName("imdb_rating") val imdbRating: Double? = null,
    @SerializedName("content_type") val contentType: String = "tv_show"
)

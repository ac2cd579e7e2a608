package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * A web series with its seasons and their episodes. actors is one comma-separated string, as in
 * [Movie].
 */
data class SeriesDetails(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("year") val year: Int?,
    @SerializedName("imdb_rating") val imdbRating: Double?,
    @SerializedName("total_seasons") val totalSeasons: Int?,
    @SerializedName("actors") val actors: String?,
    @SerializedName("seasons") val seasons: List<Season>?
)

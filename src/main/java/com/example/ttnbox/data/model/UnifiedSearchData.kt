/*
 * Search results grouped by kind, with each list nullable and defaulting to null.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills tvShows from the JSON key tv_shows.
 */
data class UnifiedSearchData(
    val channels: List<SearchChannel>? = null,
    val movies: List<SearchMovie>? = null,
    val series: List<SearchSeries>? = null,
    @SerializedName(value = "tv_shows")
    val tvShows: List<SearchTvShow>? = null,
)

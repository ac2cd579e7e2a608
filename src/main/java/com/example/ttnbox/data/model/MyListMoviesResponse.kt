package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Response wrapper returning an array of movies under either "data" or "movies".
 */
data class MyListMoviesResponse(
    @SerializedName("data") val data: List<Movie>? = null,
    @SerializedName("movies") val moviesList: List<Movie>? = null
) {
    /**
     * When both keys are present, "data" wins; with neither, this returns an empty list.
     */
    val movies: List<Movie>
        get() = data ?: moviesList ?: emptyList()
}

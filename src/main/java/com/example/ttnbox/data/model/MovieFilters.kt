package com.example.ttnbox.data.model

/**
 * Filter parameters for movies.
 */
data class MovieFilters(
    val genreId: Int? = null,
    val year: Int? = null,
    val director: String? = null,
    val actor: String? = null,
    val languageId: Int? = null
)

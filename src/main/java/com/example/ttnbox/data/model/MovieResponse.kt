package com.example.ttnbox.data.model

// For paginated responses
data class MovieResponse(
    val current_page: Int,
    val data: List<Movie>,
    val last_page: Int,
    val total: Int
)

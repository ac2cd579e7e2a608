package com.example.ttnbox.data.model

/**
 * A movie genre as listed by the genres endpoint.
 */
data class Genre(
    val id: Int,
    val name: String
)

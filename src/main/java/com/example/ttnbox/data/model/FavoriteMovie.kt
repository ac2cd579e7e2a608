/*
 * Pairs a favorite movie's numeric id with its name.
 */
package com.example.ttnbox.data.model

data class FavoriteMovie(
    val id: Int,
    val name: String
)

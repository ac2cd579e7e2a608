/*
 * Links one movie to one genre by their numeric ids.
 */
package com.example.ttnbox.data.model

data class GenrePivot(
    val movie_id: Int,
    val genre_id: Int
)

/*
 * Describes one genre attached to a movie, with optional timestamps and pivot.
 */
package com.example.ttnbox.data.model

data class MovieGenre(
    val id: Int,
    val name: String,
    val created_at: String?,
    val updated_at: String?,
    val pivot: GenrePivot?
)

/*
 * Wraps one movie lookup with a success flag; data may be null.
 */
package com.example.ttnbox.data.model

data class MovieDetailsResponse(
    val success: Boolean,
    val data: Movie?
)

/*
 * Wraps a genre list with a success flag; the list may be null.
 */
package com.example.ttnbox.data.model

data class TvShowGenresResponse(
    val success: Boolean,
    val data: List<TvShowGenre>?
)

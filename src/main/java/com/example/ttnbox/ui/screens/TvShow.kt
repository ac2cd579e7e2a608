/*
 * Immutable record of one TV show; banner and airTime default to null, so callers may omit them.
 */
package com.example.ttnbox.ui.screens

data class TvShow(
    val id: Int,
    val name: String,
    val description: String?,
    val poster: String,
    val banner: String? = null,
    val year: Int?,
    val rating: String?,
    val totalSeasons: Int,
    val channel: String?,
    val genre: String?,
    val airTime: String? = null
)

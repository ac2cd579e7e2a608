/*
 * Series record where id, name and season count are required, other details may be null, and
 * episodes default to empty.
 */
package com.example.ttnbox.ui.screens

data class Series(
    val id: Int,
    val name: String,
    val description: String?,
    val poster: String?,
    val year: Int?,
    val rating: String?,
    val totalSeasons: Int,
    val genre: String?,
    val episodes: List<Episode> = emptyList()
)

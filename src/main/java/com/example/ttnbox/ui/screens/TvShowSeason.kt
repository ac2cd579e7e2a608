/*
 * Immutable season record; episodes defaults to an empty list and nothing checks its size against
 * episodeCount.
 */
package com.example.ttnbox.ui.screens

data class TvShowSeason(
    val id: Int = 0,
    val seasonNumber: Int,
    val name: String,
    val episodeCount: Int,
    val year: Int? = null,
    val poster: String? = null,
    val episodes: List<TvShowEpisode> = emptyList()
)

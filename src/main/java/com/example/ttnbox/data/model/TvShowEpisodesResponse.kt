/*
 * Wraps a list of episodes with a success flag; data may be null.
 */
package com.example.ttnbox.data.model

data class TvShowEpisodesResponse(
    val success: Boolean,
    val data: List<TvShowEpisodeApi>?
)

/*
 * Wraps one episode's details with a success flag; data may be null.
 */
package com.example.ttnbox.data.model

data class TvShowEpisodeDetailsResponse(
    val success: Boolean,
    val data: TvShowEpisodeDetails?
)

/*
 * Holds one TV show episode parsed by Gson from JSON, mapping snake_case keys to camelCase
 * properties.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties accept JSON null; season and tvShow nest their own info objects.
 */
data class TvShowEpisodeDetails(
    val id: Int,
    @SerializedName("episode_number")
    val episodeNumber: Int,
    @SerializedName("episode_code")
    val episodeCode: String?,
    val name: String,
    val description: String?,
    val duration: Int?,
    val thumbnail: String?,
    @SerializedName("air_date")
    val airDate: String?,
    @SerializedName("intro_start")
    val introStart: Int?,
    @SerializedName("intro_end")
    val introEnd: Int?,
    val season: TvShowSeasonInfo?,
    @SerializedName("tv_show")
    val tvShow: TvShowInfo?
)

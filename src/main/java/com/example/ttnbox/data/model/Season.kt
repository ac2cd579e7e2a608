package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * One season of a web series. episodeCount may be absent even when episodes are listed.
 */
data class Season(
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("episode_count") val episodeCount: Int?,
    @SerializedName("episodes") val episodes: List<SeriesEpisode>?
) {
    /** The season's own name, else "Season N". */
    val displayName: String get() = name?.takeIf { it.isNotBlank() } ?: "Season $seasonNumber"
}

/*
 * Holds one season as Gson decodes it, and its episodes list may be null.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// TV Show Season
data class TvShowSeasonApi(
    val id: Int,
    @SerializedName("season_number") val seasonNumber: Int,
    val name: String?,
    val description: String?,
    val poster: String?,
    @SerializedName("episode_count") val episodeCount: Int?,
    @SerializedName("air_date") val airDate: String?,
    val episodes: List<TvShowEpisodeApi>?  // Episodes of the season
) {
    /**
     * A null name falls back to a label built from the number, so season_number 2 gives "Season
     * 2".
     */
    val displayName: String get() = name ?: "Season $seasonNumber"
}

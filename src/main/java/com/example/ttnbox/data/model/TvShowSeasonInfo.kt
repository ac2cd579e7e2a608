package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// Info about a season
data class TvShowSeasonInfo(
    val id: Int,
    @SerializedName("season_number") val seasonNumber: Int,
    val name: String?
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Where an episode's intro starts and ends, in seconds from the start; either may be absent.
 */
data class IntroSkip(
    @SerializedName("start") val start: Int?,
    @SerializedName("end") val end: Int?
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Stream data for a series
 */
data class SeriesStreamData(
    @SerializedName("stream_url") val stream_url: String
)

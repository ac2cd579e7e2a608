/*
 * Holds a required stream URL and an optional subtitles map, both decoded by Gson.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class TvShowStreamData(
    @SerializedName("stream_url") val streamUrl: String,
    val subtitles: Map<String, String>?
)

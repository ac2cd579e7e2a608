package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * One viewing event (action "start", "end", "pause", "resume" or "seek"). The server answers a
 * "start" with the viewing_id that the later actions of the same viewing carry.
 */
data class ViewingMetrics(
    @SerializedName("action") val action: String,
    @SerializedName("viewing_id") val viewingId: Int?,
    @SerializedName("content_id") val contentId: Int?,
    @SerializedName("content_type") val contentType: String?,
    @SerializedName("content_title") val contentTitle: String?,
    @SerializedName("duration_seconds") val durationSeconds: Int?,
    @SerializedName("quality_settings") val qualitySettings: Map<String, Any>?,
    @SerializedName("seek_position_seconds") val seekPositionSeconds: Int?,
    @SerializedName("update_interval_seconds") val updateIntervalSeconds: Int?
)

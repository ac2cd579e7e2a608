package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * TV Box Session Metrics
 */
data class SessionMetrics(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("action") val action: String,
    @SerializedName("content_views") val contentViews: Int? = null,
    @SerializedName("channels_switched") val channelsSwitched: Int? = null,
    @SerializedName("movies_watched") val moviesWatched: Int? = null,
    @SerializedName("events_attended") val eventsAttended: Int? = null,
    @SerializedName("start_timestamp") val startTimestamp: String? = null,
    @SerializedName("end_timestamp") val endTimestamp: String? = null
)

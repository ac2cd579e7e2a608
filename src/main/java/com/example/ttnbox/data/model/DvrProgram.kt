/*
 * Carries one DVR programme deserialized by Gson from snake_case JSON keys and builds two display
 * strings from its raw fields.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Model de programme DVR
 */
data class DvrProgram(
    @SerializedName("id")
    val id: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("start_time")
    val startTime: String,

    @SerializedName("end_time")
    val endTime: String,

    @SerializedName("start_timestamp")
    val startTimestamp: Long,

    @SerializedName("end_timestamp")
    val endTimestamp: Long,

    @SerializedName("duration")
    val duration: Int,  // en secondes

    @SerializedName("image")
    val image: String?,

    @SerializedName("stream_url")
    val streamUrl: String?
) {
    /**
     * Obtient la durée formatée (ex: "2h 30m")
     */
    fun getFormattedDuration(): String {
        val hours = duration / 3600
        // Minutes left after the whole hours, with leftover seconds dropped: a duration of 9000
        // gives 2 hours and 30 minutes, so "2h 30m".
        val minutes = (duration % 3600) / 60

        // Zero parts are left out, so any duration under 60 seconds, including 0, yields "0m".
        return when {
            hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
            hours > 0 -> "${hours}h"
            else -> "${minutes}m"
        }
    }

    /**
     * Obtient la plage horaire formatée
     */
    fun getTimeRange(): String {
        // Joins the raw time strings exactly as received; the timestamp fields play no part.
        return "$startTime - $endTime"
    }
}

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Annotations map the properties to snake_case keys; timestamp defaults to null.
 */
data class EventMetric(
    @SerializedName("event_type") val type: String,
    @SerializedName("event_data") val data: Map<String, Any?>,
    @SerializedName("occurred_at") val timestamp: String? = null
)

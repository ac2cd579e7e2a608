package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Annotations map camelCase properties to snake_case keys; occurredAt defaults to null.
 */
data class EventMetric(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("event_data") val eventData: Map<String, Any?>,
    @SerializedName("occurred_at") val occurredAt: String? = null
)

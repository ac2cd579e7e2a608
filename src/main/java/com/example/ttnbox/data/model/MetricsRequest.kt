package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// Ana request modeli
data class MetricsRequest(
    @SerializedName("subscriber_id")
    val subscriberId: Int,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("timestamp")
    val timestamp: String,

    @SerializedName("metrics")
    val metrics: MetricsPayload
)

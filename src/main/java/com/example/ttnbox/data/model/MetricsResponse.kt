package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// Response modelleri
data class MetricsResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String?,

    @SerializedName("processed")
    val processed: ProcessedMetrics?,

    @SerializedName("viewing_id")
    val viewingId: Int? = null
)

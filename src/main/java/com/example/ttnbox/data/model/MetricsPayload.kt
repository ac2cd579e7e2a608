package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// Ana metrics payload
data class MetricsPayload(
    @SerializedName("viewing")
    val viewing: ViewingMetrics? = null,

    @SerializedName("events")
    val events: List<EventMetric>? = null,

    @SerializedName("performance")
    val performance: PerformanceMetrics? = null,

    @SerializedName("device_status")
    val deviceStatus: DeviceStatusMetrics? = null,

    @SerializedName("session")
    val session: SessionMetrics? = null,

    @SerializedName("geographic")
    val geographic: GeographicMetrics? = null,

    @SerializedName("debug_logs")
    val debugLogs: List<DebugLogMetric>? = null
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Latest performance sample: CPU and memory use in percent, buffer health and playback quality
 * from the player. Any field may be unknown (null).
 */
data class PerformanceMetrics(
    @SerializedName("cpu_usage") val cpuUsage: Float?,
    @SerializedName("memory_usage") val memoryUsage: Float?,
    @SerializedName("buffer_health") val bufferHealth: Float?,
    @SerializedName("network_latency") val networkLatency: Float?,
    @SerializedName("playback_quality") val playbackQuality: String?
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat request sent to the server
 */
data class HeartbeatRequest(
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("app_version")
    val agentVersion: String,
    @SerializedName("device_info")
    val deviceInfo: DeviceInfo,
    @SerializedName("app_status")
    val appStatus: AppStatus,
    @SerializedName("timestamp")
    val clientTimestamp: String
)

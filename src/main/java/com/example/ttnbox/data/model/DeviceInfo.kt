/*
 * Holds one device report whose fields map to snake_case JSON keys through Gson's SerializedName.
 * Every field is non-null and has no default.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Units and ranges for the usage, temperature, signal and speed values are not set or checked
 * here; they pass through exactly as parsed.
 */
data class DeviceInfo(
    @SerializedName("device_type")
    val deviceType: String,
    @SerializedName("device_model")
    val deviceModel: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("cpu_usage")
    val cpuUsage: Double,
    @SerializedName("memory_usage") val memoryUsage: Double,
    @SerializedName("storage_usage")
    val storageUsage: Double,

    @SerializedName("temperature")
    val temperature: Double,

    @SerializedName("network_type")
    val networkType: String,
    @SerializedName("signal_strength")
    val signalStrength: Int,

    @SerializedName("network_speed")
    val networkSpeed: Double
)

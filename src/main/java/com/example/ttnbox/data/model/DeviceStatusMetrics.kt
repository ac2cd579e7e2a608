/*
 * Holds an optional device status snapshot for Gson mapping. Every field is nullable and defaults
 * to null, so any key may be absent.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Temperature and storage usage are Float here, unlike the Double fields in DeviceInfo.
 */
data class DeviceStatusMetrics(
    @SerializedName("device_type")
    val deviceType: String? = null,
    @SerializedName("device_model")
    val deviceModel: String? = null,
    @SerializedName("os_version")
    val osVersion: String? = null,
    @SerializedName("app_version")
    val appVersion: String? = null,
    @SerializedName("temperature")
    val temperature: Float? = null,
    @SerializedName("storage_usage")
    val storageUsage: Float? = null
)

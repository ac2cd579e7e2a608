/*
 * Bundles nullable details about the app's situation when an error occurred, serialized by Gson
 * under snake_case keys; additionalData accepts arbitrary values, so its JSON shape depends on
 * each object.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class ErrorContext(
    @SerializedName("current_channel")
    val currentChannel: String?,

    @SerializedName("stream_url")
    val streamUrl: String?,

    @SerializedName("network_condition")
    val networkCondition: String?,

    @SerializedName("app_state")
    val appState: String?,

    @SerializedName("user_action")
    val userAction: String?,

    @SerializedName("device_info")
    val deviceInfo: String?,

    @SerializedName("additional_data")
    val additionalData: Map<String, Any>?
)

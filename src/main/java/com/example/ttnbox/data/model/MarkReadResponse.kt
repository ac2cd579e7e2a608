package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to marking a notification as read.
 */
data class MarkReadResponse(
    @SerializedName("success") val success: Boolean
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

// ==================== API Response Models ====================

data class CommandResponseApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
)

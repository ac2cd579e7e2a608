package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Heartbeat response from server
 */
data class HeartbeatResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("subscriber_id")
    val subscriberId: Int,
    @SerializedName("health_score")
    val healthScore: Double,
    @SerializedName("pending_commands")
    val pendingCommands: List<PendingCommand>
)

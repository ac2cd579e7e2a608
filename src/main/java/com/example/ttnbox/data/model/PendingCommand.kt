package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * A command the server queued for this device, delivered in the heartbeat reply. commandType is
 * one of [CommandTypes], priority one of [CommandPriorities]; commandData holds the command's
 * arguments (Gson reads JSON numbers in it as Double).
 */
data class PendingCommand(
    @SerializedName("command_id") val commandId: Int,
    @SerializedName("command_type") val commandType: String,
    @SerializedName("priority") val priority: String,
    @SerializedName("command_data") val commandData: Map<String, Any?>
)

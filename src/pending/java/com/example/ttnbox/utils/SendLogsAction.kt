package com.example.ttnbox.utils

import android.content.Context

/**
 * SendLogsAction - Wrapper class for sending debug logs
 *
 * Encapsulates log sending operations in a structured class format.
 */
class SendLogsAction(
    private val context: Context,
    private val commandData: Map<String, Any>,
    private val logType: String,
    private val includeDebug: Boolean
) {

    suspend fun run() {
        // Work on a copy so the caller's map stays unchanged
        val params: MutableMap<String, Any> = commandData.toMutableMap()

        // Set default values if not specified
        params.putIfAbsent("log_type", logType)
        params.putIfAbsent("include_debug", includeDebug)

        // Keys already in commandData win over logType and includeDebug, because putIfAbsent only
        // fills missing keys.
        CommandProcessor.sendDebugLogs(context, params)
    }
}

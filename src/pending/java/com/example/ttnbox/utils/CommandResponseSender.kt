/*
 * Reports the outcome of an executed command back through CommandProcessor. It picks the success
 * or failure response from the stored flag and passes along the measured execution time.
 */
package com.example.ttnbox.utils

import android.content.Context

import com.example.ttnbox.data.model.PendingCommand

/**
 * CommandResponseSender - Wrapper class for sending command responses
 *
 * Encapsulates command response logic in a structured class format.
 */
class CommandResponseSender(
    private val success: Boolean,
    private val context: Context,
    private val command: PendingCommand,
    private val executionTime: Double,
    private val errorMessage: String?
) {

    suspend fun run() {
        try {
            if (success) {
                CommandProcessor.sendSuccessResponse(context, command, executionTime)
            } else {
                // A null error message becomes a generic text, so the failure response still
                // carries a message.
                CommandProcessor.sendFailureResponse(
                    context, 
                    command, 
                    errorMessage ?: "Command execution failed", 
                    executionTime
                )
            }
        } catch (e: Exception) {
            // Failures while sending are only logged and not rethrown, so the caller carries on.
            MetricsManager.e("CommandProcessor", "Error sending command response: ${e.message}", e)
        }
    }
}

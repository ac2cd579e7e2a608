package com.example.ttnbox.utils

import android.content.Context

/**
 * ChangeChannelRunner - Wrapper class for channel change execution
 *
 * Encapsulates channel change operations in a structured class format.
 */
class ChangeChannelRunner(
    private val channelName: String?,
    private val context: Context,
    private val channelId: Int?
) {

    suspend fun run() {
        // A null channelId makes channelId!! throw, which the catch below logs and reports as a
        // channel change failure.
        try {
            // Status is set before the change runs and is not rolled back if it fails; a null name
            // skips the status update but still attempts the change.
            channelName?.let {
                // Update app status with new channel
                AppStatusTracker.setCurrentChannel(it)
                AppStatusTracker.setPlaying(true)
            }
            
            // Perform the channel change
            CommandProcessor.performChannelChange(context, channelId!!, channelName)
            
        } catch (e: Exception) {
            MetricsManager.e("CommandProcessor", "Error changing channel: ${e.message}", e)
            ErrorReportManager.reportError(
                context = context,
                errorType = "player_error",
                errorCode = "PLAYER_001",
                errorMessage = "Channel change failed: ${e.message}",
                severity = "medium",
                throwable = e
            )
        }
    }
}

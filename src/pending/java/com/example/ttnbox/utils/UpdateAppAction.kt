/*
 * Downloads and installs an app update from the given URL and version through CommandProcessor.
 * Any exception is caught, logged and reported as a high-severity installation error instead of
 * propagating to the caller.
 */
package com.example.ttnbox.utils

import android.content.Context

/**
 * UpdateAppAction - Wrapper class for app update operations
 *
 * Encapsulates update operations in a structured class format.
 */
class UpdateAppAction(
    private val context: Context,
    private val updateUrl: String,
    private val version: String
) {

    suspend fun run() {
        try {
            CommandProcessor.downloadAndInstallUpdate(context, updateUrl, version)
        } catch (e: Exception) {
            MetricsManager.e("CommandProcessor", "Error updating app: ${e.message}", e)
            // This report is sent in addition to the local log, and exceptions thrown by these two
            // calls are not caught here.
            ErrorReportManager.reportError(
                context = context,
                errorType = "installation_error",
                errorCode = "INSTALLATION_001",
                errorMessage = "App update failed: ${e.message}",
                severity = "high",
                throwable = e
            )
        }
    }
}

package com.example.ttnbox.utils

import android.content.Context
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Global error handler for the TTNBOX application
 * Catches unhandled exceptions and reports them via ErrorReportManager
 */
object GlobalErrorHandler {
    private const val TAG = "GlobalErrorHandler"
    private var isInitialized = false
    private const val CRASH_REPORT_TIMEOUT_MS = 5_000L
    @Volatile
    private var appContext: Context? = null

    /**
     * Initialize the global error handler
     */
    fun initialize(context: Context) {
        // Reports go out with the application context of the latest call (one per process on a
        // device; a test host creates an Application per test), never an Activity.
        appContext = context.applicationContext

        // A second install would capture this handler as the previous one and chain it to itself,
        // reporting each crash twice.
        if (isInitialized) {
            return
        }

        isInitialized = true

        // Store the default uncaught exception handler
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        // Set our custom uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                MetricsManager.e(TAG, "Uncaught exception in thread ${thread.name}", throwable)
                MetricsManager.e(TAG, "Exception type: ${throwable::class.java.simpleName}")
                MetricsManager.e(TAG, "Exception message: ${throwable.message}")

                // Report the error
                reportCrash(appContext ?: context, throwable)

                // Call the default handler to ensure the system handles the crash
                defaultHandler?.uncaughtException(thread, throwable)
            } catch (e: Exception) {
                // reportCrash catches its own Exceptions, so this branch runs mainly when logging
                // or the previous handler throws.
                MetricsManager.e(TAG, "Error in global error handler", e)
                // If our handler fails, still try to call the default handler
                defaultHandler?.uncaughtException(thread, throwable)
            }
        }

        MetricsManager.d(TAG, "Global error handler initialized")
    }

    /**
     * Report a crash to the error reporting service
     */
    private fun reportCrash(context: Context, throwable: Throwable) {
        try {
            MetricsManager.d(TAG, "Processing crash: ${throwable::class.java.simpleName}")

            // Check if this is a system-level error that shouldn't be reported to our app
            if (isSystemLevelError(throwable)) {
                MetricsManager.d(TAG, "Filtering out system-level error: ${throwable::class.java.simpleName}")
                return
            }

            // Only report app-specific errors
            MetricsManager.d(TAG, "Reporting app crash: ${throwable::class.java.simpleName}")

            // Determine error code based on exception type
            val errorCode = when (throwable) {
                is OutOfMemoryError -> "CRASH_002"
                is StackOverflowError -> "CRASH_003"
                is NullPointerException -> "CRASH_001"
                is IllegalStateException -> "CRASH_005"
                else -> "CRASH_004" // Unknown crash
            }

            // Create error message
            val errorMessage = "App crashed: ${throwable::class.java.simpleName} - ${throwable.message}"

            MetricsManager.d(TAG, "Sending crash report with error code: $errorCode")

            // Report the crash
            val report = ErrorReportManager.reportAppCrash(
                context = context,
                errorCode = errorCode,
                errorMessage = errorMessage,
                severity = "critical",
                throwable = throwable
            )

            // The default handler, called next, ends the process, so the report is waited for
            // (at most CRASH_REPORT_TIMEOUT_MS) before handing the crash on.
            val finished = runBlocking { withTimeoutOrNull(CRASH_REPORT_TIMEOUT_MS) { report.join() } } != null
            MetricsManager.d(TAG, if (finished) "Crash report sending finished" else "Crash report still sending, handing the crash on")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to report crash", e)
        }
    }

    /**
     * Check if a throwable is a system-level error that shouldn't be reported
     */
    private fun isSystemLevelError(throwable: Throwable): Boolean {
        val stackTrace = throwable.stackTrace
        // A null message becomes empty and matches no pattern. All patterns are lowercase, so
        // lowercasing the message makes the match case-insensitive.
        val errorMessage = throwable.message?.lowercase() ?: ""

        // System-level error patterns to look for in the error message
        val systemErrorPatterns = listOf(
            "taskpersister",
            "system_server",
            "recent_tasks",
            "systemui",
            "android.system",
            "com.android.server",
            "system_process",
            "youtube.tvunplugged",
            "google.android.apps.youtube",
            "google.android.apps.tv.launcherx",
            "devicecustomizationsimp",
            "application credential header not valid",
            "failed to find provider info",
            "failed to fetch and update",
            "invalid_argument"
        )

        // Check if error message contains system error patterns
        if (systemErrorPatterns.any { errorMessage.contains(it) }) {
            return true
        }

        // Check for common system-level package names in stack trace
        val systemPackages = listOf(
            "android.system",
            "com.android.server",
            "com.android.systemui",
            "system_server",
            "com.google.android.apps.youtube",
            "com.google.android.apps.tv.launcherx",
            "com.google.android.gms",
            "com.google.android.tv",
            "io.grpc"
        )

        // Only the throwable's own frames are checked, not those of its causes. A single frame
        // whose class name starts with a listed prefix is enough.
        for (element in stackTrace) {
            if (systemPackages.any { pkg -> element.className.startsWith(pkg) }) {
                return true
            }
        }

        return false
    }

    /**
     * Get troubleshooting steps for system-level errors
     */
    fun getSystemErrorTroubleshootingSteps(): List<String> {
        // The numbering is part of each string, so reordering the steps means editing the numbers
        // too.
        return listOf(
            "1. Restart your device to refresh system services",
            "2. Clear recent apps from your device settings",
            "3. Check if you have sufficient storage space available",
            "4. Update your device's system software if available",
            "5. Sign out and sign back into your Google account",
            "6. Clear Google Play Services cache in device settings",
            "7. If the issue persists, contact your device manufacturer"
        )
    }

    /**
     * Check if an error message indicates a system-level issue
     */
    fun isSystemError(message: String): Boolean {
        // This is a message-only check with no stack frames inspected. The list omits some of the
        // crash filter's patterns, such as "invalid_argument".
        val systemErrorKeywords = listOf(
            "taskpersister",
            "system_server",
            "recent_tasks",
            "systemui",
            "android.system",
            "com.android.server",
            "youtube.tvunplugged",
            "google.android.apps.youtube",
            "google.android.apps.tv.launcherx",
            "devicecustomizationsimp",
            "application credential header not valid",
            "failed to find provider info"
        )

        val lowerMessage = message.lowercase()
        return systemErrorKeywords.any { keyword ->
            lowerMessage.contains(keyword)
        }
    }
}

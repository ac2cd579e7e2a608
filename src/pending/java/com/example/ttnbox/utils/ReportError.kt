package com.example.ttnbox.utils

/**
 * Any Exception thrown while tracking is swallowed, so callers never see it.
 */
suspend fun MetricsManager.e(tag: String, message: String, throwable: Throwable) {
    try {
        trackErrorInternal(tag, message, "app_error", "error", throwable)
    } catch (e: Exception) {
        // Critical: Don't let error tracking crash the app
    }
}

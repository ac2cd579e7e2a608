/*
 * Sends a "start" session record with only sessionId set; unlike endSession, it attaches no
 * counter values.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.SessionMetrics

suspend fun MetricsManager.sendSessionStart(sessionId: String) {
    val metrics = SessionMetrics(
        sessionId = sessionId,
        eventType = "start"
    )
    sendSessionMetric(metrics)
}

/*
 * Builds and sends an "end" session record carrying the current contentViews, channelsSwitched,
 * moviesWatched and eventsAttended counter values.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.SessionMetrics

suspend fun MetricsManager.endSession(sessionId: String) {
    // Awaited before the counters are read, so the record is built only after this call returns.
    flushBatchedMetrics()
    val metrics = SessionMetrics(
        sessionId = sessionId,
        eventType = "end",
        contentViews = contentViews.get(),
        channelsSwitched = channelsSwitched.get(),
        moviesWatched = moviesWatched.get(),
        eventsAttended = eventsAttended.get()
    )
    sendSessionMetric(metrics)
}

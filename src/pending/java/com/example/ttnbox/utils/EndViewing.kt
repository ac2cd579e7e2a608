/*
 * Sends an "end" viewing record with the content id, the content type, the watched duration in
 * seconds and a viewingId that may be null.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.ViewingMetrics

suspend fun MetricsManager.endViewing(contentId: Int, contentType: String, durationSeconds: Int, viewingId: Int?) {
    val metrics = ViewingMetrics(
        eventType = "end",
        contentId = contentId,
        contentType = contentType,
        durationSeconds = durationSeconds,
        viewingId = viewingId
    )
    sendViewingMetric(metrics)
}

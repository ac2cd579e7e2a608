/*
 * Sends a "resume" viewing record that carries only viewingId, through the same sendViewingMetric
 * path as pause and end.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.ViewingMetrics

suspend fun MetricsManager.resumeViewing(viewingId: Int) {
    val metrics = ViewingMetrics(
        eventType = "resume",
        viewingId = viewingId
    )
    sendViewingMetric(metrics)
}

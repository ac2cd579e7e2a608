/*
 * Sends a "pause" viewing record that sets only viewingId and leaves the other fields at their
 * defaults.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.ViewingMetrics

suspend fun MetricsManager.pauseViewing(viewingId: Int) {
    val metrics = ViewingMetrics(
        eventType = "pause",
        viewingId = viewingId
    )
    sendViewingMetric(metrics)
}

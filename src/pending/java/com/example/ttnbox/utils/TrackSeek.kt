/*
 * Reports a seek within an existing viewing, with the position in seconds, as a "seek" viewing
 * metric sent to MetricsManager.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.ViewingMetrics

private suspend fun trackSeek(viewingId: Int, seekPositionSeconds: Int) {
    val metric = ViewingMetrics(
        eventType = "seek",
        viewingId = viewingId,
        seekPosition = seekPositionSeconds
    )
    MetricsManager.sendViewingMetric(metric)
}

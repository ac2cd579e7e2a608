/*
 * Reports the start of viewing one content item by building a "start" viewing metric and handing
 * it to MetricsManager.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.ViewingMetrics

private suspend fun startViewing(contentId: Int, contentType: String, contentTitle: String) {
    val metric = ViewingMetrics(
        eventType = "start",
        contentId = contentId,
        contentType = contentType,
        contentTitle = contentTitle
    )
    MetricsManager.sendViewingMetric(metric)
}

/*
 * Sends one error event, stamped with MetricsManager's current timestamp, and its debug log
 * through the immediate error path, each wrapped in a one-element list.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.DebugLogMetric
import com.example.ttnbox.data.model.EventMetric

private suspend fun trackErrorInternal(eventData: Map<String, Any>, debugLog: DebugLogMetric){
    MetricsManager.sendImmediateErrorMetrics(
        listOf(
            EventMetric(
                type = "error",
                data = eventData,
                timestamp = MetricsManager.currentTimestamp
            )
        ),
        listOf(debugLog)
    )
}

/*
 * Asks MetricsManager to flush batched metrics; it records no event itself.
 */
package com.example.ttnbox.utils

private suspend fun trackEvent() {
    MetricsManager.flushBatchedMetrics()
}

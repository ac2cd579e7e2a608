package com.example.ttnbox.utils

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Flushes batched metrics every 5 minutes while the coroutine is active
suspend fun MetricsManager.batchFlushLoop() {
    while (coroutineContext.isActive) {
        // The delay comes before the flush, so nothing is flushed in the first five minutes.
        delay(300000L)
        flushBatchedMetrics()
    }
}

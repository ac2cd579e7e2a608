package com.example.ttnbox.utils

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Samples performance metrics once a minute while the coroutine is active
suspend fun MetricsManager.performanceSamplingLoop() {
    while (coroutineContext.isActive) {
        // The first sample is taken after 60000 ms, not immediately.
        delay(60000L)
        samplePerformanceMetrics()
    }
}

package com.example.ttnbox.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Retries failed metrics every five minutes while the scope is active
private suspend fun CoroutineScope.retryJob() {
    while(this.isActive) {
        // Waits 5 * 60 * 1000 = 300,000 ms before each pass, so the first retry runs five minutes
        // after start.
        delay(5 * 60 * 1000L)
        MetricsManager.retryFailedMetrics()
    }
}

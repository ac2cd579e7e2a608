package com.example.ttnbox.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.example.ttnbox.utils.SpeedTestManager

/**
 * Runs the speed test and updates the speed test state when the result arrives — executed inside a coroutine.
 */
suspend fun runSpeedTestAndUpdate(
    context: Context,
    progress: MutableFloatState,
    speedResult: MutableState<SpeedTestManager.SpeedTestResult?>,
    lastResult: MutableFloatState,
    isRunning: MutableState<Boolean>
) {
    // Suspends until the test finishes. Each progress report is written straight into state.
    val result = SpeedTestManager.runSpeedTest(context) { p ->
        progress.floatValue = p
    }
    speedResult.value = result
    lastResult.floatValue = result.downloadSpeedMbps
    // Cleared last, so observers see the new result before the running flag drops.
    isRunning.value = false
}

/*
 * Periodically logs system RAM and JVM heap usage in debug builds, and times single blocks of
 * code. startMonitoring schedules one repeating task on an executor from ThreadPoolManager; the
 * task runs both memory reports at once and then every 120 seconds. isMonitoring and
 * monitoringTask are the shared state that stopMonitoring uses to cancel that task, and a second
 * start before a stop is ignored. measureTime is independent of the scheduled task.
 */
package com.example.ttnbox.utils

import android.app.ActivityManager
import android.content.Context
import com.example.ttnbox.BuildConfig
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object PerformanceMonitor {
    
    private const val TAG = "PerformanceMonitor"
    private const val MONITORING_INTERVAL_SECONDS = 120L
    
    /**
     * Guards against scheduling a second task; it is set before scheduling and cleared by
     * stopMonitoring.
     */
    private var isMonitoring = false
    
    private var monitoringTask: ScheduledFuture<*>? = null
    
    /**
     * Start performance monitoring - DEBUG BUILDS ONLY
     */
    fun startMonitoring(context: Context) {
        if (!BuildConfig.DEBUG) {
            MetricsManager.d(TAG, "Performance monitoring disabled in release builds")
            return
        }
        
        if (isMonitoring) return
        
        isMonitoring = true
        
        // Use centralized thread pool for monitoring
        val executor = ThreadPoolManager.getPerformanceExecutor()
        
        // The lambda captures the context passed in, so that same Context is used on every run
        // until the task is cancelled.
        monitoringTask = executor.scheduleAtFixedRate({
            logMemoryUsage(context)
            logPerformanceMetrics()
        }, 0, MONITORING_INTERVAL_SECONDS, TimeUnit.SECONDS)
        
        MetricsManager.d(TAG, "Performance monitoring started (interval: ${MONITORING_INTERVAL_SECONDS}s, debug only)")
    }
    
    /**
     * Stop performance monitoring
     */
    fun stopMonitoring() {
        if (!isMonitoring) return
        
        isMonitoring = false
        // cancel(false) lets a run already in progress finish rather than interrupting it.
        monitoringTask?.cancel(false)
        monitoringTask = null
        // Thread pool is managed by ThreadPoolManager, don't shut it down here
        MetricsManager.d(TAG, "Performance monitoring stopped - thread pool managed by ThreadPoolManager")
    }
    
    /**
     * Log current memory usage
     */
    private fun logMemoryUsage(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        
        val usedMemory = memoryInfo.totalMem - memoryInfo.availMem
        
        val usedMemoryMB = usedMemory / 1024 / 1024
        val totalMemoryMB = memoryInfo.totalMem / 1024 / 1024
        // This is a system-wide figure, not this process's: totalMem 4096 MB and availMem 1024 MB
        // give 3072 MB used and 3072*100/4096 = 75%, below the 80% warning.
        val memoryUsagePercent = (usedMemoryMB * 100 / totalMemoryMB)
        
        MetricsManager.d(TAG, "Memory Usage: ${usedMemoryMB}MB / ${totalMemoryMB}MB (${memoryUsagePercent}%)")
        
        if (memoryUsagePercent > 80) {
            MetricsManager.w(TAG, "High memory usage detected: ${memoryUsagePercent}%")
        }
    }
    
    /**
     * Log performance metrics
     */
    private fun logPerformanceMetrics() {
        val runtime = Runtime.getRuntime()
        val maxMemoryMB = runtime.maxMemory() / 1024 / 1024
        val totalMemoryMB = runtime.totalMemory() / 1024 / 1024
        val freeMemoryMB = runtime.freeMemory() / 1024 / 1024
        // Heap in use is what the JVM has claimed minus what is free inside it, measured against
        // maxMemory, the most it may grow to; max 256, total 200 and free 40 give 160 MB and 62%
        // after integer division.
        val usedMemoryMB = totalMemoryMB - freeMemoryMB
        
        val memoryUsagePercent = (usedMemoryMB * 100 / maxMemoryMB)
        
        MetricsManager.d(TAG, "JVM Memory - Used: ${usedMemoryMB}MB (${memoryUsagePercent}%), Free: ${freeMemoryMB}MB, Max: ${maxMemoryMB}MB")
        
        if (memoryUsagePercent > 80) {
            MetricsManager.w(TAG, "HIGH JVM MEMORY USAGE: ${memoryUsagePercent}% - Consider garbage collection")
        }
        
        // This is not an else-branch, so above 95% both the warning and this error are logged.
        if (memoryUsagePercent > 95) {
            MetricsManager.e(TAG, "CRITICAL JVM MEMORY: ${memoryUsagePercent}% - App may crash soon!")
        }
    }
    
    /**
     * Measure execution time of a block
     */
    fun measureTime(operationName: String, operation: () -> Unit) {
        // Wall-clock milliseconds; if operation throws, the exception propagates and nothing is
        // logged.
        val startTime = System.currentTimeMillis()
        operation()
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        
        MetricsManager.d(TAG, "$operationName took ${duration}ms")
        
        if (duration > 1000L) { // Log if operation takes more than a second
            MetricsManager.w(TAG, "Slow operation detected: $operationName took ${duration}ms")
        }
    }
}

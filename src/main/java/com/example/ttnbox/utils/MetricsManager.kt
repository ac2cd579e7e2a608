package com.example.ttnbox.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.example.ttnbox.BuildConfig
import com.example.ttnbox.data.model.DebugLogMetric
import com.example.ttnbox.data.model.DeviceStatusMetrics
import com.example.ttnbox.data.model.EventMetric
import com.example.ttnbox.data.model.MetricsPayload
import com.example.ttnbox.data.model.MetricsRequest
import com.example.ttnbox.data.model.MetricsResponse
import com.example.ttnbox.data.model.PerformanceMetrics
import com.example.ttnbox.data.model.SessionMetrics
import com.example.ttnbox.data.model.ViewingMetrics
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.network.SafeApiCall
import com.google.gson.Gson
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Centralized metrics and logging manager
 * 
 * Handles all error logging, debugging, and metrics collection in one place.
 * Automatically disables verbose logging in release builds.
 */
object MetricsManager {
    private const val TAG = "MetricsManager"
    
    // Log levels
    private const val VERBOSE = 0
    private const val DEBUG = 1
    private const val INFO = 2
    private const val WARN = 3
    private const val ERROR = 4
    
    // Current log level - disable verbose logging in release
    private val currentLogLevel = if (BuildConfig.DEBUG) DEBUG else ERROR
    
    // Coroutine scope for async metrics (bulk sending)
    private val metricsScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // In-memory metrics storage
    private val eventQueue = ConcurrentLinkedQueue<EventMetric>()
    private val debugLogQueue = ConcurrentLinkedQueue<DebugLogMetric>()
    private val contentViews = AtomicInteger(0)
    private val channelsSwitched = AtomicInteger(0)
    private val moviesWatched = AtomicInteger(0)
    private val eventsAttended = AtomicInteger(0)

    
    // Batch processing
    private var batchFlushJob: Job? = null
    private const val BATCH_INTERVAL_MS = 5 * 60 * 1000L // 5 minutes (normal operation)
    private const val RETRY_INTERVAL_MS = 5 * 60 * 1000L // 5 minutes (retry failed metrics)
    private const val PERFORMANCE_SAMPLE_INTERVAL_MS = 60 * 1000L // 1 minute (sample frequently, send less often)
    /**
     * Must stay below MAX_EVENT_QUEUE_SIZE, or the queue would start dropping events before a
     * size-triggered flush could fire.
     */
    private const val MAX_EVENTS_BEFORE_FLUSH = 100 // Force flush if queue gets large
    private const val MAX_EVENT_QUEUE_SIZE = 500 // Maximum events in queue (FIFO)
    private const val MAX_DEBUG_LOG_QUEUE_SIZE = 200 // Maximum debug logs in queue (FIFO)
    
    // Performance monitoring
    private var performanceSampleJob: Job? = null
    @Volatile
    private var latestPerformanceMetrics: PerformanceMetrics? = null
    
    // Device status monitoring
    @Volatile
    private var latestDeviceStatusMetrics: DeviceStatusMetrics? = null
    
    // Current session tracking
    @Volatile
    private var currentSessionId: String? = null
    @Volatile
    private var sessionStartTime: Long = 0
    
    // Current viewing tracking
    @Volatile
    private var currentContentId: Int? = null
    @Volatile
    private var currentContentType: String? = null
    @Volatile
    private var currentViewingId: Int? = null
    @Volatile
    private var currentContentTitle: String? = null
    @Volatile
    private var viewingStartTime: Long = 0
    
    // Application context for API calls
    private var appContext: Context? = null
    
    // Initialization guard to prevent multiple initializations
    private val isInitialized = AtomicBoolean(false)
    
    // Flush guard to prevent concurrent flushing
    private val isFlushing = AtomicBoolean(false)
    
    // Retry mechanism for failed metrics
    private val failedMetricsQueue = ConcurrentLinkedQueue<MetricsPayload>()
    private val consecutiveFailures = AtomicInteger(0)
    private val isRetryDisabled = AtomicBoolean(false)
    private const val MAX_CONSECUTIVE_FAILURES = 6
    private const val MAX_FAILED_QUEUE_SIZE = 100 // Limit failed queue size
    
    // Anti-circular dependency guard
    private val isSendingMetrics = AtomicBoolean(false)

    /**
     * Core logging methods with automatic BuildConfig.DEBUG protection
     */
    fun v(tag: String, message: String, throwable: Throwable? = null) {
        // currentLogLevel is DEBUG or ERROR, never VERBOSE, so v() logs in neither build. In
        // release builds only e() writes to logcat.
        if (currentLogLevel <= VERBOSE) {
            val sanitizedMessage = SecurityUtils.sanitizeLogMessage(message)
            if (throwable != null) {
                Log.v(tag, sanitizedMessage, throwable)
            } else {
                Log.v(tag, sanitizedMessage)
            }
        }
    }
    
    fun d(tag: String, message: String, throwable: Throwable? = null) {
        if (currentLogLevel <= DEBUG) {
            val sanitizedMessage = SecurityUtils.sanitizeLogMessage(message)
            if (throwable != null) {
                Log.d(tag, sanitizedMessage, throwable)
            } else {
                Log.d(tag, sanitizedMessage)
            }
        }
    }
    
    fun i(tag: String, message: String, throwable: Throwable? = null) {
        if (currentLogLevel <= INFO) {
            val sanitizedMessage = SecurityUtils.sanitizeLogMessage(message)
            if (throwable != null) {
                Log.i(tag, sanitizedMessage, throwable)
            } else {
                Log.i(tag, sanitizedMessage)
            }
        }
    }
    
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (currentLogLevel <= WARN) {
            val sanitizedMessage = SecurityUtils.sanitizeLogMessage(message)
            if (throwable != null) {
                Log.w(tag, sanitizedMessage, throwable)
            } else {
                Log.w(tag, sanitizedMessage)
            }
        }
    }
    
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        // Always log errors, even in release
        val sanitizedMessage = SecurityUtils.sanitizeLogMessage(message)
        // Unlike v, d, i and w, this is not gated by currentLogLevel.
        if (throwable != null) {
            Log.e(tag, sanitizedMessage, throwable)
        } else {
            Log.e(tag, sanitizedMessage)
        }
        
        // Track error as metric if initialized, but skip if we're already sending metrics (circular dependency guard)
        if (isInitialized.get() && appContext != null && !isSendingMetrics.get()) {
            // When initialized, each e() call produces its own immediate request rather than a
            // batched one. trackError receives the original message, not the sanitized one.
            metricsScope.launch {
                trackError(
                    errorCode = tag,
                    errorMessage = message,
                    category = "app_error",
                    severity = "error",
                    throwable = throwable,
                    metadata = null
                )
            }
        }
    }

    
    /**
     * Convenience methods for common logging patterns
     */
    
    /**
     * Log performance metrics (debug builds only)
     */
    fun performance(tag: String, operation: String, duration: Long) {
        // These helpers check BuildConfig.DEBUG directly and skip
        // SecurityUtils.sanitizeLogMessage, so their arguments reach logcat unchanged in debug
        // builds.
        if (BuildConfig.DEBUG) {
            Log.d(tag, "PERF: $operation took ${duration}ms")
        }
    }
    
    /**
     * Log memory usage (debug builds only)
     */
    fun memory(tag: String, operation: String, memoryUsage: Long) {
        if (BuildConfig.DEBUG) {
            // Integer division truncates: 1,536 bytes becomes 1KB.
            Log.d(tag, "MEM: $operation - ${memoryUsage / 1024}KB")
        }
    }
    
    /**
     * Log database operations (debug builds only)
     */
    fun database(tag: String, operation: String, table: String, recordCount: Int? = null) {
        if (BuildConfig.DEBUG) {
            val countInfo = recordCount?.let { " ($it records)" } ?: ""
            Log.d(tag, "DB: $operation on $table$countInfo")
        }
    }
    
    /**
     * Log network requests (debug builds only)
     */
    fun network(tag: String, operation: String, url: String, responseCode: Int? = null) {
        if (BuildConfig.DEBUG) {
            val codeInfo = responseCode?.toString() ?: "pending"
            Log.d(tag, "NET: $operation - $url ($codeInfo)")
        }
    }
    
    /**
     * Log cache operations (debug builds only)
     */
    fun cache(tag: String, operation: String, key: String, hit: Boolean? = null) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, "CACHE: $operation - $key (hit: $hit)")
        }
    }
    
    /**
     * Log player events (debug builds only)
     */
    fun player(tag: String, operation: String, details: String? = null) {
        if (BuildConfig.DEBUG) {
            val detailsInfo = details?.let { " - $it" } ?: ""
            Log.d(tag, "PLAYER: $operation$detailsInfo")
        }
    }
    
    // ==================== METRICS & EVENT TRACKING METHODS ====================
    
    /**
     * Initialize the metrics manager with application context
     */
    fun initialize(context: Context) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "MetricsManager.initialize() called")
        }
        
        // Prevent multiple initializations
        if (isInitialized.getAndSet(true)) {
            // The flag is claimed before any setup runs. Of concurrent callers only the first
            // proceeds, and later callers return even if that setup has not finished.
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "MetricsManager already initialized")
            }
            return
        }
        
        // applicationContext lives as long as the process, so holding it here does not retain an
        // Activity.
        appContext = context.applicationContext
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "appContext set: ${appContext != null}")
        }
        
        // Generate session ID
        currentSessionId = UUID.randomUUID().toString()
        // currentSessionId must be assigned before trackEvent and sendSessionStart below;
        // sendSessionStart sends nothing if it is null.
        sessionStartTime = System.currentTimeMillis()
        
        // Start batch flush job
        startBatchFlushJob()
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Batch flush job started")
        }
        
        // Start performance sampling job
        startPerformanceSampling()
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Performance sampling started")
        }
        
        // Start retry job for failed metrics
        startRetryJob()
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Retry job started")
        }
        
        // Track app start event
        trackEvent(
            eventType = "app_start",
            eventData = mapOf("session_id" to (currentSessionId ?: ""))
        )
        
        // Send session start
        sendSessionStart()
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "MetricsManager initialized successfully with session: $currentSessionId")
        }
    }
    
    /**
     * Start the batch flush job that sends metrics every 5 minutes
     */
    private fun startBatchFlushJob() {
        batchFlushJob?.cancel()
        batchFlushJob = metricsScope.launch {
            while (true) {
                // The delay comes first, so the first flush happens 5 minutes after initialize,
                // not immediately.
                delay(BATCH_INTERVAL_MS)
                flushBatchedMetrics()
            }
        }
    }
    
    /**
     * Start the performance sampling job that samples every 1 minute
     */
    private fun startPerformanceSampling() {
        performanceSampleJob?.cancel()
        performanceSampleJob = metricsScope.launch {
            while (true) {
                // Sampling runs every minute but only the latest sample is kept, so a flush sends
                // one sample, not a series.
                delay(PERFORMANCE_SAMPLE_INTERVAL_MS)
                samplePerformanceMetrics()
                updateDeviceStatus()
            }
        }
    }
    
    private var retryJob: Job? = null
    
    /**
     * Start the retry job that attempts to send failed metrics every 5 minutes
     */
    private fun startRetryJob() {
        retryJob?.cancel()
        retryJob = metricsScope.launch {
            while (true) {
                delay(RETRY_INTERVAL_MS)
                retryFailedMetrics()
            }
        }
    }
    
    /**
     * Retry failed metrics payloads
     * Stops retrying after MAX_CONSECUTIVE_FAILURES
     */
    private suspend fun retryFailedMetrics() {
        // Once retries are disabled, payloads already in failedMetricsQueue stay there and are
        // never sent.
        if (isRetryDisabled.get()) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Retry disabled, skipping failed metrics retry")
            }
            return
        }
        
        if (failedMetricsQueue.isEmpty()) {
            return
        }
        
        val context = appContext
        if (context == null) {
            return
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Retrying ${failedMetricsQueue.size} failed metrics payloads...")
        }
        
        // Try to send all failed payloads
        val iterator = failedMetricsQueue.iterator()
        var successCount = 0
        var failCount = 0
        
        while (iterator.hasNext()) {
            val payload = iterator.next()
            // sendMetricsRequestInternal neither re-queues nor counts. A failing payload stays
            // where it is instead of being duplicated, and the counter is updated once per pass
            // below.
            val success = sendMetricsRequestInternal(context, payload, isRetry = true)
            
            if (success) {
                iterator.remove()
                successCount++
            } else {
                failCount++
            }
        }
        
        // Update failure counter
        if (failCount > 0) {
            // A pass counts as one failure however many payloads failed, and it still counts as a
            // failure if others succeeded. On their own, six failing passes at 5-minute spacing
            // disable retries after about 30 minutes. Failures from new sends add to the same
            // counter.
            val failures = consecutiveFailures.incrementAndGet()
            if (BuildConfig.DEBUG) {
                Log.w(TAG, "Retry failed: $failCount payloads failed, consecutive failures: $failures/$MAX_CONSECUTIVE_FAILURES")
            }
            
            if (failures >= MAX_CONSECUTIVE_FAILURES) {
                isRetryDisabled.set(true)
                Log.w(TAG, "Max consecutive failures ($MAX_CONSECUTIVE_FAILURES) reached. Retries disabled until app restart.")
            }
        } else if (successCount > 0) {
            // Reset counter on success
            consecutiveFailures.set(0)
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Retry successful: $successCount payloads sent")
            }
        }
    }
    
    /**
     * Sample performance metrics and store them for batching
     */
    private fun samplePerformanceMetrics() {
        val context = appContext ?: return
        
        // Each sample replaces latestPerformanceMetrics and carries over the bufferHealth and
        // playbackQuality that updatePlaybackQuality last set.
        // Flushes read this value but do not clear it.
        try {
            // Get real performance metrics using Android APIs
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            
            // Calculate memory usage percentage
            val totalMemory = memoryInfo.totalMem
            val availableMemory = memoryInfo.availMem
            val usedMemory = totalMemory - availableMemory
            // Example: totalMem 2,000 MB and availMem 500 MB give 1,500 / 2,000, which is 75%.
            val memoryUsage = (usedMemory.toFloat() / totalMemory.toFloat()) * 100f
            
            // Get CPU usage from /proc/stat
            val cpuUsage = getCpuUsage()
            
            // Store the latest performance metrics (will be included in next flush)
            latestPerformanceMetrics = PerformanceMetrics(
                cpuUsage = cpuUsage,
                memoryUsage = memoryUsage,
                bufferHealth = latestPerformanceMetrics?.bufferHealth, // Will be provided by playback system
                networkLatency = null,
                playbackQuality = latestPerformanceMetrics?.playbackQuality // Will be provided by playback system
            )
            
        } catch (e: Exception) {
            Log.e(TAG, "Error sampling performance metrics", e)
        }
    }
    
    /**
     * Estimate CPU usage (simplified approach)
     */
    internal fun getCpuUsage(): Float {
        // Any read or parse failure returns 0, so a result of 0 cannot be told apart from an idle
        // CPU.
        return try {
            // Read CPU usage from /proc/stat
            val reader = RandomAccessFile("/proc/stat", "r")
            val load = reader.readLine()
            reader.close()
            
            // The first line of /proc/stat reads "cpu  user nice system idle iowait irq softirq
            // ...", so toks[4] is idle and fields 1 to 7 run from user to softirq. The counters
            // are cumulative since boot, so this is the average load since boot, not the last
            // minute. Example: 100+0+50+800+30+10+10 = 1000 total, 800 idle, giving 20%. iowait
            // counts as busy.
            val toks = load.split(" +".toRegex())
            val idle = toks[4].toLong()
            val total = toks.drop(1).take(7).sumOf { it.toLongOrNull() ?: 0L }
            
            if (total > 0L) {
                ((total - idle).toFloat() / total.toFloat()) * 100f
            } else {
                0f
            }
        } catch (e: Exception) {
            // Report 0 if CPU monitoring fails
            0f
        }
    }
    
    /**
     * Update device status metrics (storage usage, etc.)
     */
    fun updateDeviceStatus() {
        // Called both from the sampling loop and by each flush, so deviceStatus is refreshed right
        // before it is sent.
        val context = appContext ?: return
        
        try {
            // Get storage usage of the data directory
            val storageUsage = getStorageUsage()
            
            // Determine mount point based on device type
            val mountPoint = if (DeviceUtils.isTvDevice(context)) {
                "android_tv"
            } else {
                "android_mobile"
            }
            
            // Get device info
            val deviceName = Build.MANUFACTURER + " " + Build.MODEL
            val osVersion = "Android " + Build.VERSION.RELEASE
            val appVersion = BuildConfig.VERSION_NAME
            
            val deviceStatus = DeviceStatusMetrics(
                deviceType = mountPoint,
                deviceModel = deviceName,
                osVersion = osVersion,
                appVersion = appVersion,
                storageUsage = storageUsage
            )
            
            latestDeviceStatusMetrics = deviceStatus
            
        } catch (e: Exception) {
            Log.e(TAG, "Error updating device status", e)
        }
    }
    
    /**
     * Get storage usage percentage
     */
    internal fun getStorageUsage(): Float {
        return try {
            // Get data directory stats
            val dataDir = Environment.getDataDirectory()
            val stat = StatFs(dataDir.path)
            // Example: 4,096-byte blocks, 1,000,000 blocks in total and 250,000 available give 75%
            // used. availableBlocksLong excludes blocks reserved for the system, so reserved space
            // counts as used.
            val total = stat.blockSizeLong * stat.blockCountLong
            val available = stat.blockSizeLong * stat.availableBlocksLong
            val used = total - available
            
            (used.toFloat() / total.toFloat()) * 100f
        } catch (e: Exception) {
            0f
        }
    }
    
    /**
     * Track a generic event
     */
    fun trackEvent(eventType: String, eventData: Map<String, Any>) {
        val event = EventMetric(
            type = eventType,
            data = eventData,
            timestamp = getCurrentTimestamp()
        )
        
        // Add to queue (FIFO - remove oldest if queue is full)
        if (eventQueue.size >= MAX_EVENT_QUEUE_SIZE) {
            // The size check, poll and offer are separate steps, so concurrent callers can briefly
            // push the queue slightly past 500. size() on this queue walks every element.
            eventQueue.poll() // Remove oldest event
        }
        eventQueue.offer(event)
        
        // Force flush if queue gets too large
        if (eventQueue.size >= MAX_EVENTS_BEFORE_FLUSH) {
            // Every trackEvent that sees 100 or more queued events launches a flush, and
            // isFlushing turns the extra ones into no-ops. Before initialize, flush returns
            // without draining, so the queue grows to MAX_EVENT_QUEUE_SIZE and then drops its
            // oldest events.
            metricsScope.launch {
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "Event queue full (${eventQueue.size} events), forcing flush")
                }
                flushBatchedMetrics()
            }
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Event tracked: $eventType")
        }
    }
    
    /**
     * Track screen view event
     */
    fun trackScreenView(screenName: String) {
        trackEvent(
            eventType = "screen_view",
            eventData = mapOf("screen_name" to screenName)
        )
    }
    
    
    /**
     * Track channel change event
     */
    fun trackChannelChange(fromChannelId: Int?, toChannelId: Int, responseTime: Float = 0f) {
        // Counters grow on every call, even before initialize, and only endSession reads them.
        channelsSwitched.incrementAndGet()
        
        val eventData = mutableMapOf<String, Any>(
            "to_channel" to toChannelId,
            "response_time" to responseTime
        )
        
        if (fromChannelId != null) {
            eventData["from_channel"] = fromChannelId
        }
        
        trackEvent(
            eventType = "channel_change",
            eventData = eventData
        )
    }
    
    /**
     * Track content selection event
     */
    fun trackContentSelect(contentId: Int, contentType: String, contentTitle: String) {
        contentViews.incrementAndGet()
        
        trackEvent(
            eventType = "content_select",
            eventData = mapOf(
                "content_id" to contentId,
                "content_type" to contentType,
                "content_title" to contentTitle
            )
        )
    }
    
    /**
     * Track quality change event
     */
    fun trackQualityChange(fromQuality: String?, toQuality: String) {
        val eventData = mutableMapOf<String, Any>("to_quality" to toQuality)
        
        if (fromQuality != null) {
            eventData["from_quality"] = fromQuality
        }
        
        trackEvent(
            eventType = "quality_change",
            eventData = eventData
        )
    }
    
    /**
     * Track buffering start event
     */
    fun trackBufferingStart(contentId: Int, contentType: String) {
        trackEvent(
            eventType = "buffering_start",
            eventData = mapOf(
                "content_id" to contentId,
                "content_type" to contentType
            )
        )
    }
    
    /**
     * Track buffering end event
     */
    fun trackBufferingEnd(contentId: Int, contentType: String, bufferDurationMs: Long) {
        trackEvent(
            eventType = "buffering_end",
            eventData = mapOf(
                "content_id" to contentId,
                "content_type" to contentType,
                "buffer_duration_ms" to bufferDurationMs
            )
        )
    }
    
    /**
     * Track subtitle change event
     */
    fun trackSubtitleChange(language: String?, enabled: Boolean) {
        trackEvent(
            eventType = "subtitle_change",
            eventData = mapOf(
                "language" to (language ?: "none"),
                "enabled" to enabled
            )
        )
    }
    
    /**
     * Track favorite added event
     */
    fun trackFavoriteAdd(contentId: Int, contentType: String) {
        trackEvent(
            eventType = "favorite_add",
            eventData = mapOf(
                "content_id" to contentId,
                "content_type" to contentType
            )
        )
    }
    
    /**
     * Track favorite removed event
     */
    fun trackFavoriteRemove(contentId: Int, contentType: String) {
        trackEvent(
            eventType = "favorite_remove",
            eventData = mapOf(
                "content_id" to contentId,
                "content_type" to contentType
            )
        )
    }
    
    /**
     * Track search event
     */
    fun trackSearch(query: String, resultsCount: Int) {
        trackEvent(
            eventType = "search",
            eventData = mapOf(
                "query" to query,
                "results_count" to resultsCount
            )
        )
    }
    
    /**
     * Start viewing session for content
     */
    fun startViewing(contentId: Int, contentType: String, contentTitle: String = "") {
        // End previous viewing if exists
        if (currentViewingId != null || currentContentId != null) {
            // The previous viewing is ended before the fields are overwritten, so its end metric
            // still carries its own content ID and type.
            endViewing()
        }
        
        currentContentId = contentId
        currentContentType = contentType
        currentContentTitle = contentTitle
        viewingStartTime = System.currentTimeMillis()
        
        // Track content type-specific counters
        when (contentType) {
            "movie" -> moviesWatched.incrementAndGet()
            "event" -> eventsAttended.incrementAndGet()
        }
        
        // Send viewing start (async to prevent UI blocking)
        metricsScope.launch {
            val viewingMetric = ViewingMetrics(
                action = "start",
                viewingId = null,
                contentId = contentId,
                contentType = contentType,
                contentTitle = contentTitle.takeIf { it.isNotEmpty() },
                durationSeconds = null,
                qualitySettings = null,
                seekPositionSeconds = null,
                updateIntervalSeconds = null
            )
            sendViewingMetric(viewingMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Viewing started: $contentType #$contentId - $contentTitle")
        }
    }
    
    /**
     * End viewing session
     */
    fun endViewing() {
        // Fields are copied into locals before the launch because this method clears them at the
        // end, possibly before the coroutine runs.
        val contentId = currentContentId ?: return
        val contentType = currentContentType ?: return
        // currentViewingId is only filled when the server's reply to the start request arrives. An
        // end sent before that reply goes out with viewingId null.
        val viewingId = currentViewingId
        
        // Whole seconds, truncated: 90,900 ms becomes 90.
        val durationSeconds = ((System.currentTimeMillis() - viewingStartTime) / 1000).toInt()
        
        // Send viewing end (async to prevent UI blocking)
        metricsScope.launch {
            val viewingMetric = ViewingMetrics(
                action = "end",
                viewingId = viewingId,
                contentId = contentId,
                contentType = contentType,
                contentTitle = null,
                durationSeconds = durationSeconds,
                qualitySettings = null,
                seekPositionSeconds = null,
                updateIntervalSeconds = null
            )
            sendViewingMetric(viewingMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Viewing ended: $contentType #$contentId, duration: ${durationSeconds}s")
        }
        
        // Reset tracking
        currentViewingId = null
        currentContentId = null
        currentContentType = null
        currentContentTitle = null
        viewingStartTime = 0
    }
    
    /**
     * Pause viewing session
     */
    fun pauseViewing() {
        // Pause, resume and seek need the server-assigned viewing ID. Until the start reply
        // arrives, or if the start request failed, they are dropped without sending anything.
        val viewingId = currentViewingId ?: return
        
        metricsScope.launch {
            val viewingMetric = ViewingMetrics(
                action = "pause",
                viewingId = viewingId,
                contentId = null,
                contentType = null,
                contentTitle = null,
                durationSeconds = null,
                qualitySettings = null,
                seekPositionSeconds = null,
                updateIntervalSeconds = null
            )
            sendViewingMetric(viewingMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Viewing paused: viewing_id=$viewingId")
        }
    }
    
    /**
     * Resume viewing session
     */
    fun resumeViewing() {
        val viewingId = currentViewingId ?: return
        
        metricsScope.launch {
            val viewingMetric = ViewingMetrics(
                action = "resume",
                viewingId = viewingId,
                contentId = null,
                contentType = null,
                contentTitle = null,
                durationSeconds = null,
                qualitySettings = null,
                seekPositionSeconds = null,
                updateIntervalSeconds = null
            )
            sendViewingMetric(viewingMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Viewing resumed: viewing_id=$viewingId")
        }
    }
    
    /**
     * Track seek event
     */
    fun trackSeek(seekPositionSeconds: Int) {
        val viewingId = currentViewingId ?: return
        
        metricsScope.launch {
            val viewingMetric = ViewingMetrics(
                action = "seek",
                viewingId = viewingId,
                contentId = null,
                contentType = null,
                contentTitle = null,
                durationSeconds = null,
                qualitySettings = null,
                seekPositionSeconds = seekPositionSeconds,
                updateIntervalSeconds = null
            )
            sendViewingMetric(viewingMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Viewing seek: viewing_id=$viewingId, position=${seekPositionSeconds}s")
        }
    }
    
    /**
     * Update playback quality information
     */
    fun updatePlaybackQuality(quality: String, bufferHealth: Float? = null) {
        // Update current performance metrics with quality information
        latestPerformanceMetrics = latestPerformanceMetrics?.copy(
            playbackQuality = quality,
            bufferHealth = bufferHealth
        ) ?: PerformanceMetrics(
            cpuUsage = null,
            memoryUsage = null,
            bufferHealth = bufferHealth,
            networkLatency = null,
            playbackQuality = quality
        )
    }
    
    /**
     * Track error event (includes both debug logs and error tracking)
     */
    fun trackError(
        errorCode: String,
        errorMessage: String,
        category: String = "general_error",
        severity: String = "error",
        throwable: Throwable? = null,
        metadata: Map<String, Any>? = null
    ) {
        trackErrorInternal(errorCode, errorMessage, category, severity, throwable, metadata)
    }
    
    /**
     * Internal error tracking implementation
     */
    private fun trackErrorInternal(
        errorCode: String,
        errorMessage: String,
        category: String = "general_error",
        severity: String = "error",
        throwable: Throwable? = null,
        metadata: Map<String, Any>? = null
    ) {
        // Before initialize, and after cleanup, errors are dropped entirely, not queued. Otherwise
        // they go out at once in their own request instead of through the batch.
        if (!isInitialized.get() || appContext == null) {
            return
        }
        
        val stackTrace = throwable?.let { getStackTrace(it) }
        
        // Create debug log metric with error details
        val errorMetadata = LinkedHashMap<String, Any>()
        // error_code goes in first, but a metadata entry with the key "error_code" replaces it.
        errorMetadata["error_code"] = errorCode
        metadata?.let { errorMetadata.putAll(it) }
        
        val debugLog = DebugLogMetric(
            level = severity,
            title = errorCode,
            message = errorMessage,
            category = category,
            metadata = errorMetadata,
            stackTrace = stackTrace
        )
        
        // Create error event metric
        val errorData = mutableMapOf<String, Any>(
            "error_code" to errorCode,
            "error_message" to errorMessage,
            "severity" to severity
        )
        
        // Send errors immediately (async to prevent UI blocking)
        metricsScope.launch {
            sendImmediateErrorMetrics(
                events = listOf(EventMetric(
                    type = "error",
                    data = errorData,
                    timestamp = getCurrentTimestamp()
                )),
                debugLogs = listOf(debugLog)
            )
        }
    }
    
    /**
     * Track playback error with specific context
     */
    fun trackPlaybackError(
        errorCode: String,
        errorMessage: String,
        streamUrl: String? = null,
        throwable: Throwable? = null
    ) {
        val metadata = LinkedHashMap<String, Any>()
        streamUrl?.let { metadata["stream_url"] = it }
        // Content ID and type are read at call time; both are absent when nothing is playing.
        currentContentId?.let { metadata["content_id"] = it }
        currentContentType?.let { metadata["content_type"] = it }
        
        trackError(
            errorCode = errorCode,
            errorMessage = errorMessage,
            category = "playback_error",
            severity = "error",
            throwable = throwable,
            metadata = metadata
        )
    }
    
    /**
     * Track critical error that needs immediate attention
     */
    fun trackCriticalError(
        errorCode: String,
        errorMessage: String,
        category: String = "critical_error",
        throwable: Throwable? = null,
        metadata: Map<String, Any>? = null
    ) {
        trackError(
            errorCode = errorCode,
            errorMessage = errorMessage,
            category = category,
            severity = "critical",
            throwable = throwable,
            metadata = metadata
        )
    }
    
    /**
     * Add debug log manually
     */
    fun addDebugLog(
        title: String,
        message: String,
        category: String = "debug",
        logLevel: String = "info",
        metadata: Map<String, Any>? = null
    ) {
        // Unlike trackError, this needs no initialize. Logs queue up and go out with the next
        // flush, capped at 200 with the oldest dropped.
        val debugLog = DebugLogMetric(
            level = logLevel,
            title = title,
            message = message,
            category = category,
            metadata = metadata
        )
        
        // Add to debug log queue (FIFO - remove oldest if queue is full)
        if (debugLogQueue.size >= MAX_DEBUG_LOG_QUEUE_SIZE) {
            debugLogQueue.poll() // Remove oldest debug log
        }
        debugLogQueue.offer(debugLog)
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Debug log added to batch: $title")
        }
    }
    
    /**
     * Send session start metric
     */
    private fun sendSessionStart() {
        val sessionId = currentSessionId ?: return
        
        metricsScope.launch {
            // startTimestamp is taken when this coroutine runs, not when initialize was called.
            val sessionMetric = SessionMetrics(
                sessionId = sessionId,
                action = "start",
                startTimestamp = getCurrentTimestamp(),
                channelsSwitched = null,
                moviesWatched = null,
                eventsAttended = null,
                endTimestamp = null
            )
            sendSessionMetric(sessionMetric)
        }
    }
    
    /**
     * End current session
     */
    fun endSession() {
        // currentSessionId is not cleared here, so calling this again sends another end for the
        // same session. The counters are never reset, so they cover everything since the process
        // started.
        val sessionId = currentSessionId ?: return
        
        // End any active viewing
        if (currentContentId != null) {
            endViewing()
        }
        
        // Track app stop event
        trackEvent(
            eventType = "app_stop",
            eventData = mapOf(
                "session_id" to sessionId,
                "duration_seconds" to (System.currentTimeMillis() - sessionStartTime) / 1000
            )
        )
        
        // Send session end (async to prevent UI blocking). The batch, with app_stop, is flushed
        // first, so it is sent before this session's end.
        metricsScope.launch {
            flushBatchedMetrics()
            val sessionMetric = SessionMetrics(
                sessionId = sessionId,
                action = "end",
                startTimestamp = null,
                contentViews = contentViews.get(),
                channelsSwitched = channelsSwitched.get(),
                moviesWatched = moviesWatched.get(),
                eventsAttended = eventsAttended.get(),
                endTimestamp = getCurrentTimestamp()
            )
            sendSessionMetric(sessionMetric)
        }
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Session ended: $sessionId")
        }
    }
    
    /**
     * Flush all batched metrics to the API
     */
    suspend fun flushBatchedMetrics() {
        // Prevent concurrent flushing
        if (isFlushing.getAndSet(true)) {
            // getAndSet checks and claims the flag in one atomic step, so the periodic flush and
            // the size-triggered flushes never overlap. A skipped caller neither waits nor
            // retries.
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Already flushing, skipping")
            }
            return
        }
        
        // The finally releases isFlushing on every exit, including the early returns for a null
        // appContext and an empty batch. Before initialize, appContext is null, so this returns
        // without draining and events keep accumulating in eventQueue.
        try {
            val context = appContext ?: return
        
        // Collect events in batch
        val events = mutableListOf<EventMetric>()
        
        // Draining empties both queues before sending. A failed send keeps the whole payload in
        // failedMetricsQueue, so the events are retried rather than lost, unless retries are
        // already disabled.
        while (eventQueue.isNotEmpty()) {
            eventQueue.poll()?.let { events.add(it) }
        }
        
        // Collect debug logs in batch
        val debugLogs = mutableListOf<DebugLogMetric>()
        
        while (debugLogQueue.isNotEmpty()) {
            debugLogQueue.poll()?.let { debugLogs.add(it) }
        }
        
        // Early return if no data to send
        if (events.isEmpty() && debugLogs.isEmpty() && 
            latestPerformanceMetrics == null && latestDeviceStatusMetrics == null) {
            // latestPerformanceMetrics and latestDeviceStatusMetrics are never reset to null. This
            // early return therefore only applies until the first sample or quality update; after
            // that, every flush sends a payload.
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "No batched metrics to flush")
            }
            return
        }
            
            // Update device status before sending (if we have data to send)
            updateDeviceStatus()
            
            // Send batch request with all accumulated data
            val metricsPayload = MetricsPayload(
                viewing = null,
                events = if (events.isNotEmpty()) events else null,
                performance = latestPerformanceMetrics,
                deviceStatus = latestDeviceStatusMetrics,
                session = null,
                debugLogs = if (debugLogs.isNotEmpty()) debugLogs else null
            )
            
            sendMetricsRequest(context, metricsPayload)
            
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Batched metrics flushed: ${events.size} events, ${debugLogs.size} logs")
            }
        } finally {
            // Always reset the flush guard
            isFlushing.set(false)
        }
    }
    
    /**
     * Send viewing metric (start/end/pause/resume/seek)
     */
    private suspend fun sendViewingMetric(viewing: ViewingMetrics) {
        val context = appContext ?: return
        
        val metricsPayload = MetricsPayload(
            viewing = viewing,
            events = null,
            performance = null,
            deviceStatus = null,
            session = null,
            debugLogs = null
        )
        
        val startedAt = viewingStartTime
        val response = sendMetricsRequest(context, metricsPayload)
        
        // If this was a viewing start, capture the viewing_id from response
        if (viewing.action == "start" && response?.viewingId != null &&
            viewingStartTime == startedAt && currentContentId == viewing.contentId) {
            // Only a start reply sets currentViewingId; other actions ignore the response. If the
            // start request failed, its payload is retried later, but the retry's reply is
            // discarded, so no ID is set.
            currentViewingId = response.viewingId
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Received viewing_id: ${response.viewingId}")
            }
        }
    }
    
    /**
     * Send session metric
     */
    private suspend fun sendSessionMetric(session: SessionMetrics) {
        val context = appContext ?: return
        
        val metricsPayload = MetricsPayload(
            viewing = null,
            events = null,
            performance = null,
            deviceStatus = null,
            session = session,
            debugLogs = null
        )
        
        sendMetricsRequest(context, metricsPayload)
    }
    
    /**
     * Send error metrics immediately without waiting for batch flush
     */
    private suspend fun sendImmediateErrorMetrics(
        events: List<EventMetric>,
        debugLogs: List<DebugLogMetric>
    ) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "sendImmediateErrorMetrics called with ${events.size} events, ${debugLogs.size} logs")
        }
        
        val context = appContext
        if (context == null) {
            Log.e(TAG, "appContext is null in sendImmediateErrorMetrics!")
            return
        }
        
        // We were already called from an async scope, no need for another launch
        val metricsPayload = MetricsPayload(
            viewing = null,
            events = events,
            performance = null,
            deviceStatus = null,
            session = null,
            debugLogs = debugLogs
        )
        
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "Sending immediate error metrics to API...")
        }
        sendMetricsRequest(context, metricsPayload)
    }
    
    /**
     * Send metrics request to API with centralized authentication
     * Returns the response if successful, null otherwise
     * On failure, queues the payload for retry
     */
    private suspend fun sendMetricsRequest(context: Context, metricsPayload: MetricsPayload): MetricsResponse? {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "sendMetricsRequest called")
        }
        
        // A null here covers every failure: missing token, device ID or subscriber ID, HTTP error,
        // network error, exception and cancellation. All of them queue the payload for retry and
        // count toward MAX_CONSECUTIVE_FAILURES.
        val response = sendMetricsRequestCore(context, metricsPayload)
        
        // Queue for retry on failure (but only if retries are not disabled)
        if (response == null && !isRetryDisabled.get()) {
            // Add to failed metrics queue (FIFO - remove oldest if queue is full)
            if (failedMetricsQueue.size < MAX_FAILED_QUEUE_SIZE) {
                failedMetricsQueue.offer(metricsPayload)
            } else {
                if (BuildConfig.DEBUG) {
                    Log.w(TAG, "Failed metrics queue full ($MAX_FAILED_QUEUE_SIZE), dropping oldest")
                }
                // At 100 queued payloads the oldest is polled before the new one is offered, so a
                // single caller keeps the queue at 100.
                failedMetricsQueue.poll()
                failedMetricsQueue.offer(metricsPayload)
            }
            
            // Every failed send adds one, and any successful send resets the counter to 0. After 6
            // failures in a row retries stop, and later failed payloads are dropped instead of
            // queued. Nothing in this object sets isRetryDisabled back to false, not even
            // cleanup(), so this lasts for the life of the process.
            val failures = consecutiveFailures.incrementAndGet()
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Metrics failed, queued for retry. Consecutive failures: $failures/$MAX_CONSECUTIVE_FAILURES")
            }
            
            if (failures >= MAX_CONSECUTIVE_FAILURES) {
                isRetryDisabled.set(true)
                Log.w(TAG, "Max consecutive failures ($MAX_CONSECUTIVE_FAILURES) reached. Retries disabled until app restart.")
            }
        } else if (response != null) {
            // Reset failure counter on success
            consecutiveFailures.set(0)
        }
        
        return response
    }
    
    /**
     * Internal method for retry attempts
     * Returns true on success, false on failure
     */
    private suspend fun sendMetricsRequestInternal(
        context: Context, 
        metricsPayload: MetricsPayload,
        isRetry: Boolean = false
    ): Boolean {
        val response = sendMetricsRequestCore(context, metricsPayload)
        
        if (BuildConfig.DEBUG && isRetry) {
            Log.d(TAG, "Retry ${if (response != null) "succeeded" else "failed"} for payload")
        }
        
        return response != null
    }
    
    /**
     * Core implementation of metrics request sending
     * Returns MetricsResponse on success, null on failure
     */
    private suspend fun sendMetricsRequestCore(context: Context, metricsPayload: MetricsPayload): MetricsResponse? {
        // Set guard to prevent circular dependency with error tracking
        isSendingMetrics.set(true)
        
        // isSendingMetrics is set just above and cleared in finally. While it is true, e() still
        // logs but does not launch trackError, so an error raised during a send cannot start
        // another send. It is one flag shared by all concurrent sends, so the first send to finish
        // clears it for the others still running.
        try {
            val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            
            // Get auth token with fallback to TokenManager
            var authToken = prefs.getString("auth_token", "") ?: ""
            // A stored token may or may not carry the "Bearer " prefix, and both forms are
            // normalized to one. TokenManager is consulted only when the stored value is blank.
            if (authToken.isBlank()) {
                val tokenManager = TokenManager(context)
                val validToken = tokenManager.getValidToken()
                if (!validToken.isNullOrBlank()) {
                    authToken = "Bearer $validToken"
                } else {
                    Log.w(TAG, "No valid token available for metrics")
                    return null
                }
            } else if (!authToken.startsWith("Bearer ")) {
                authToken = "Bearer $authToken"
            }
            
            // Get device ID (mac_address is the actual device identifier)
            val deviceId = prefs.getString("mac_address", "") ?: ""
            
            // Get subscriber ID as Int
            val subscriberIdStr = prefs.getString("subscriber_id", "0")
            // A missing or non-numeric subscriber_id becomes 0, and the send is refused below.
            // That refusal counts as a failure like any other.
            val subscriberId = subscriberIdStr?.toIntOrNull() ?: 0
            
            if (deviceId.isEmpty()) {
                Log.w(TAG, "No device ID available for metrics")
                return null
            }
            
            if (subscriberId <= 0) {
                Log.w(TAG, "No valid subscriber ID available for metrics (got: $subscriberIdStr)")
                return null
            }
            
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Preparing metrics request: subscriberId=$subscriberId, deviceId=$deviceId")
            }
            
            val request = MetricsRequest(
                subscriberId = subscriberId,
                deviceId = deviceId,
                timestamp = getCurrentTimestamp(),
                metrics = metricsPayload
            )
            
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Metrics payload: viewing=${metricsPayload.viewing != null}, " +
                        "events=${metricsPayload.events?.size ?: 0}, " +
                        "performance=${metricsPayload.performance != null}, " +
                        "deviceStatus=${metricsPayload.deviceStatus != null}, " +
                        "session=${metricsPayload.session != null}, " +
                        "debugLogs=${metricsPayload.debugLogs?.size ?: 0}")
            }
            
            // Serialize the full JSON payload for debugging
            try {
                // Serialization runs in every build; only the log line is debug-gated. A
                // serialization failure here does not stop the send.
                val gson = Gson()
                val jsonPayload = gson.toJson(request)
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "Full request JSON: $jsonPayload")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to serialize request for logging", e)
            }
            
            // A Retrofit client and an ApiService are built for every request.
            val retrofit = NetworkManager.getRetrofit(context, NativeConfig.getApiUrl())
            val apiService = retrofit.create(ApiService::class.java)
            
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "Calling API: POST /api/stb/metrics")
            }
            
            return when (val result = SafeApiCall.execute {
                val response = apiService.sendMetrics(authToken, request)
                // SafeApiCall turns a success status with an empty body into an error, so a
                // Success result always carries a non-null response. It also logs the error body.
                if (!response.isSuccessful && BuildConfig.DEBUG) {
                    Log.e(TAG, "API Error Response:")
                    Log.e(TAG, "  Status Code: ${response.code()}")
                    Log.e(TAG, "  Request URL: ${response.raw().request.url}")
                }
                response
            }) {
                is ApiResult.Success -> {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "Metrics sent successfully: ${result.data?.message}")
                    }
                    result.data
                }
                is ApiResult.Error -> {
                    Log.e(TAG, "Failed to send metrics: ${result.message}")
                    null
                }
                is ApiResult.NetworkError -> {
                    Log.e(TAG, "Network error sending metrics: ${result.message}")
                    null
                }
                is ApiResult.TokenExpired -> {
                    Log.e(TAG, "Token expired while sending metrics")
                    null
                }
            }
        } catch (e: CancellationException) {
            // Don't log cancellation as error - it's normal during navigation
            if (BuildConfig.DEBUG) {
                // This catch must stay before catch (Exception), because CancellationException is
                // a subclass of Exception. A cancelled send still returns null, so
                // sendMetricsRequest queues its payload and counts a failure.
                Log.d(TAG, "Metrics request was cancelled (normal during navigation)")
            }
            return null
        } catch (e: Exception) {
            Log.e(TAG, "Exception sending metrics", e)
            return null
        } finally {
            // Always reset guard
            isSendingMetrics.set(false)
        }
    }
    
    
    /**
     * Get current timestamp in ISO format
     */
    private fun getCurrentTimestamp(): String {
        // A new SimpleDateFormat is made per call because the class is not thread-safe and this
        // runs on several threads. Output has second precision. The literal 'Z' is only correct
        // because the zone is set to UTC on the next line.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }
    
    /**
     * Get stack trace from throwable
     */
    private fun getStackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        return sw.toString()
    }
    
    /**
     * Get current session ID
     */
    fun getSessionId(): String? = currentSessionId
    
    /**
     * Get current viewing ID
     */
    fun getViewingId(): Int? = currentViewingId
    
    /**
     * Check if currently viewing content
     */
    fun isViewingContent(): Boolean = currentContentId != null
    
    /**
     * Cleanup resources
     */
    fun cleanup() {
        // endSession() launches its sends (viewing end, the batch with app_stop, session end) on
        // metricsScope and they read appContext, so only the loops are cancelled; the context is
        // dropped once those sends are done, unless initialize() has run again meanwhile.
        try {
            // Cancel the batch flush job
            batchFlushJob?.cancel()
            
            // Cancel the performance sampling job
            performanceSampleJob?.cancel()
            
            // Cancel the retry job
            retryJob?.cancel()
            
            endSession()
            
            // Reset initialization flag
            isInitialized.set(false)
            
            // Clear context reference after the final sends
            val finalSends = metricsScope.coroutineContext[Job]?.children?.toList().orEmpty()
            metricsScope.launch {
                finalSends.joinAll()
                if (!isInitialized.get()) {
                    appContext = null
                }
            }
            
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "MetricsManager cleanup completed")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error during MetricsManager cleanup", e)
        }
    }
}

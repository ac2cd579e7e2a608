package com.example.ttnbox.utils

import android.content.Context
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Native Kotlin speed test implementation - no external dependencies
 * Measures download speed, ping, and jitter using public CDN endpoints
 */
object SpeedTestManager {

    private const val TAG = "SpeedTestManager"

    // Bytes received during the warmup period are not counted
    private const val WARMUP_DURATION_MS = 2_000L // Ignore first 2 seconds

    // Maximum test duration
    private const val MAX_TEST_DURATION_MS = 10_000L

    // Buffer size for download (64KB)
    private const val BUFFER_SIZE = 64 * 1024

    // Number of parallel connections for download test
    private const val PARALLEL_CONNECTIONS = 2

    /**
     * FAILED covers both a thrown error and a measured speed of 0.
     */
    enum class ConnectionQuality(val displayName: String) {
        EXCELLENT("Excellent for 4K"),
        GOOD("Good for HD"),
        ADEQUATE("Adequate for SD"),
        POOR("Poor connection"),
        FAILED("Connection failed")
    }

    /**
     * Result of a speed test
     */
    data class SpeedTestResult(
        val downloadSpeedMbps: Float,
        val pingMs: Long,
        val jitterMs: Long,
        val quality: ConnectionQuality,
        val errorMessage: String? = null
    )

    // Candidate download test URLs (public CDN endpoints). Both lists are settings: the JVM system
    // properties ttnbox.speedtest.urls (comma-separated) and ttnbox.speedtest.ping (host:port,
    // comma-separated), read at each test, point them at a server of the host's own.
    internal var TEST_URLS = listOf(
        "https://speed.cloudflare.com/__down?bytes=26214400", // 25MB Cloudflare
        "https://speed.hetzner.de/100MB.bin",
        "https://proof.ovh.net/files/10Mb.dat"
    )

    // Ping test hosts
    internal var PING_HOSTS = listOf(
        Pair("cloudflare.com", 443),
        Pair("google.com", 443),
        Pair("amazon.com", 443)
    )

    /**
     * Run complete speed test
     */
    suspend fun runSpeedTest(
        context: Context,
        onProgress: (Float) -> Unit = {}
    ): SpeedTestResult = withContext(Dispatchers.IO) {
        try {
            MetricsManager.d(TAG, "Starting speed test...")
            // Ping covers progress from 0 to 0.20, and the download covers 0.20 to 1.0.
            onProgress(0.05f)

            // Phase 1: Ping test
            val pingResult = measurePing()
            onProgress(0.20f)
            MetricsManager.d(TAG, "Ping: ${pingResult.first}ms, Jitter: ${pingResult.second}ms")

            // Phase 2: Download speed test (remaining 80%)
            val downloadSpeed = measureDownloadSpeed { progress ->
                onProgress(0.20f + progress * 0.80f)
            }
            MetricsManager.d(TAG, "Download speed: ${downloadSpeed} Mbps")

            // Determine quality
            val quality = when {
                // Same thresholds as getQualityForSpeed. Keep the two in step.
                downloadSpeed >= 50f -> ConnectionQuality.EXCELLENT
                downloadSpeed >= 25f -> ConnectionQuality.GOOD
                downloadSpeed >= 10f -> ConnectionQuality.ADEQUATE
                downloadSpeed > 0f -> ConnectionQuality.POOR
                else -> ConnectionQuality.FAILED
            }

            // Store result
            SettingsManager.setLastSpeedResult(context, downloadSpeed)

            SpeedTestResult(
                downloadSpeedMbps = downloadSpeed,
                pingMs = pingResult.first,
                jitterMs = pingResult.second,
                quality = quality
            )
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Speed test failed", e)
            // On any exception, speed is 0, ping and jitter are -1, and quality is FAILED. The
            // error message may be null.
            SpeedTestResult(
                downloadSpeedMbps = 0f,
                pingMs = -1,
                jitterMs = -1,
                quality = ConnectionQuality.FAILED,
                errorMessage = e.message
            )
        }
    }

    /**
     * Measure ping and jitter
     */
    internal suspend fun measurePing(): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val pingTimes = mutableListOf<Long>()

        // Run parallel ping tests
        kotlinx.coroutines.coroutineScope {
            val hosts = System.getProperty("ttnbox.speedtest.ping")?.split(',')?.map { it.substringBeforeLast(':') to it.substringAfterLast(':').toInt() }
            val pingJobs = (hosts ?: PING_HOSTS).map { (host, port) ->
                async {
                    // 3 hosts × 2 attempts gives at most 6 samples.
                    repeat(2) {
                        try {
                            val socket = Socket()
                            val startTime = System.nanoTime()

                            // This measures TCP connect time with a 2 s timeout, not ICMP. An
                            // attempt that fails or times out adds no sample.
                            socket.connect(InetSocketAddress(host, port), 2000)
                            socket.close()

                            val endTime = System.nanoTime()
                            // Integer division truncates, so a connect under 1 ms records as 0.
                            val pingMs = (endTime - startTime) / 1_000_000

                            // The async blocks run on IO threads at the same time, so the shared
                            // list needs a lock.
                            synchronized(pingTimes) {
                                pingTimes.add(pingMs)
                            }
                        } catch (e: Exception) {
                            // Ping failed for this attempt
                        }
                    }
                }
            }

            // Wait for all pings
            pingJobs.awaitAll()
        }

        // If every attempt failed, -1 marks both ping and jitter as unavailable.
        if (pingTimes.isEmpty()) {
            return@withContext Pair(-1L, -1L)
        }

        // Calculate jitter (variations in ping)
        val sortedPings = pingTimes.sorted()
        // For an even count this takes the upper middle value. For example, [10, 12, 20, 30] gives
        // 20.
        val medianPing = sortedPings[sortedPings.size / 2]

        val jitter = if (pingTimes.size > 1) {
            // Jitter is measured over completion order, not sorted order, so samples from
            // different hosts sit next to each other. For example, [10, 14, 11] gives (4 + 3) / 2
            // = 3.
            val differences = pingTimes.zipWithNext { a, b -> abs(a - b) }
            differences.average().toLong()
        } else 0L

        Pair(medianPing, jitter)
    }

    /**
     * Measure download speed using multiple real connections in parallel
     */
    internal suspend fun measureDownloadSpeed(
        onProgress: (Float) -> Unit
    ): Float = withContext(Dispatchers.IO) {
        var bestSpeed = 0f

        // Try each URL until a good speed is reached
        for ((index, url) in (System.getProperty("ttnbox.speedtest.urls")?.split(',') ?: TEST_URLS).withIndex()) {
            try {
                MetricsManager.d(TAG, "Testing download from: $url")

                // Use parallel connections for first URL
                val speed = if (index == 0) {
                    // Only the first URL gets parallel connections, so the order of TEST_URLS
                    // decides which endpoint uses them.
                    measureWithParallelConnections(url, onProgress)
                } else {
                    measureSingleConnection(url, onProgress)
                }

                if (speed > bestSpeed) {
                    bestSpeed = speed
                }

                // If we got a good measurement, we can stop
                if (bestSpeed > 25f) {
                    // Stops above 25 Mbps. Otherwise the remaining URLs are tried and the highest
                    // speed is kept. The result is 0 if all fail.
                    MetricsManager.d(TAG, "Good speed achieved ($bestSpeed Mbps), stopping test")
                    break
                }

            } catch (e: Exception) {
                MetricsManager.w(TAG, "Download test failed for $url: ${e.message}")
                continue
            }
        }

        // Always reports completion, even when every URL failed.
        onProgress(1.0f)
        bestSpeed
    }

    /**
     * Measure using parallel connections to maximize throughput
     */
    private suspend fun measureWithParallelConnections(
        testUrl: String,
        onProgress: (Float) -> Unit
    ): Float = kotlinx.coroutines.coroutineScope {
        val totalBytes = mutableListOf<Long>()
        val totalBytesRef = longArrayOf(0)
        // The start time is taken before either connection opens, so connect and header time fall
        // inside the 2 s warmup.
        val downloadStartTime = System.currentTimeMillis()

        try {
            // Launch multiple parallel download jobs
            val jobs = (1..PARALLEL_CONNECTIONS).map { connectionIndex ->
                async(Dispatchers.IO) {
                    // Each connection downloads the whole URL on its own, and both add into the
                    // same counter. They share one start time, so the warmup and cutoff windows
                    // line up across connections.
                    downloadChunk(testUrl, totalBytesRef, downloadStartTime, onProgress)
                }
            }

            // Wait for downloads to complete or timeout
            jobs.awaitAll()

            val totalDuration = System.currentTimeMillis() - downloadStartTime
            // Warmup is taken off, as the bytes read during it are. For example, 10,000 ms total
            // gives 8,000 ms, and 2,500 ms total gives 500.
            val effectiveDuration = (totalDuration - WARMUP_DURATION_MS).coerceAtLeast(1)

            // Calculate speed
            if (effectiveDuration > 0 && totalBytesRef[0] > 0) {
                val speedBytesPerSecond = (totalBytesRef[0].toDouble() * 1000 / effectiveDuration)
                // Uses decimal megabits. For example, 40,000,000 bytes over 8,000 ms is 5,000,000
                // B/s, which is 40 Mbps.
                val speedMbps = (8 * speedBytesPerSecond / 1_000_000).toFloat()

                MetricsManager.d(
                    TAG,
                    "Parallel download: ${totalBytesRef[0] / 1024}KB in ${totalDuration}ms " +
                    "(effective: ${effectiveDuration}ms) = ${"%.2f".format(speedMbps)} Mbps"
                )
                speedMbps
            } else {
                0f
            }
        } catch (e: Exception) {
            MetricsManager.w(TAG, "Parallel download failed: ${e.message}")
            0f
        }
    }

    private fun downloadChunk(
        testUrl: String,
        totalBytesRef: LongArray,
        downloadStartTime: Long,
        onProgress: (Float) -> Unit
    ) {
        // Errors are swallowed here because a throwing async inside coroutineScope would cancel
        // the sibling connection. A failed connection just adds no bytes.
        var connection: HttpURLConnection? = null
        try {
            val url = URL(testUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "GET"
                connectTimeout = 5000
                readTimeout = 15000
                // Without compression, the bytes read match the bytes transferred.
                setRequestProperty("Accept-Encoding", "identity") // No compression
                setRequestProperty("User-Agent", "TTNBox-SpeedTest/2.0")
            }

            val buffer = ByteArray(BUFFER_SIZE)
            val inputStream = connection.getInputStream()
            var chunkBytes = 0L
            var lastProgressTime = downloadStartTime

            // Download until end of stream or timeout
            while (true) {
                // The cutoff is checked only after a read returns, so a stalled read can run past
                // 10 s, up to the 15 s read timeout.
                val bytesRead = inputStream.read(buffer)
                if (bytesRead == -1) break // End of stream

                val currentTime = System.currentTimeMillis()
                val elapsed = currentTime - downloadStartTime

                // Stop if max duration reached
                if (elapsed > MAX_TEST_DURATION_MS) break

                // Only count bytes after warmup period
                if (elapsed > WARMUP_DURATION_MS) {
                    // A shared one-element array acts as a mutable counter across coroutines. It
                    // is locked on itself.
                    synchronized(totalBytesRef) {
                        totalBytesRef[0] += bytesRead.toLong()
                    }
                }

                chunkBytes += bytesRead

                // Progress callback every 200ms
                if (currentTime - lastProgressTime > 200) {
                    // The first callback comes after at least 200 ms, because lastProgressTime
                    // starts at the download start.
                    // The download's own 0..1; runSpeedTest maps it into the 0.20..1.0 band.
                    onProgress((elapsed.toFloat() / MAX_TEST_DURATION_MS).coerceIn(0f, 1f))
                    lastProgressTime = currentTime
                }
            }

            inputStream.close()
            connection.disconnect()
        } catch (e: Exception) {
            // Silently fail for parallel connections
        } finally {
            connection?.disconnect()
        }
    }

    private fun measureSingleConnection(
        testUrl: String,
        onProgress: (Float) -> Unit
    ): Float {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(testUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "GET"
                connectTimeout = 5000
                readTimeout = 15000
                setRequestProperty("Accept-Encoding", "identity")
                setRequestProperty("User-Agent", "TTNBox-SpeedTest/2.0")
            }

            val buffer = ByteArray(BUFFER_SIZE)
            val inputStream = connection.getInputStream()

            var totalBytes = 0L
            var bytesAfterWarmup = 0L
            // Unlike the parallel path, timing starts only after the response stream is open, so
            // connect time is excluded.
            val downloadStartTime = System.currentTimeMillis()
            var warmupComplete = false

            while (true) {
                val bytesRead = inputStream.read(buffer)
                if (bytesRead == -1) break

                val currentTime = System.currentTimeMillis()
                val elapsed = currentTime - downloadStartTime

                totalBytes += bytesRead

                // Only count bytes after warmup period
                if (elapsed > WARMUP_DURATION_MS) {
                    if (!warmupComplete) {
                        warmupComplete = true
                        MetricsManager.d(TAG, "Warmup complete, starting measurement")
                    }
                    bytesAfterWarmup += bytesRead
                }

                // Progress callback
                if (elapsed <= MAX_TEST_DURATION_MS) {
                    onProgress((elapsed.toFloat() / MAX_TEST_DURATION_MS).coerceIn(0f, 1f))
                } else {
                    // The bytes from this final read were already counted above.
                    break
                }
            }

            inputStream.close()
            connection.disconnect()

            // Calculate speed from bytes after warmup
            val totalDuration = System.currentTimeMillis() - downloadStartTime
            val effectiveDuration = (totalDuration - WARMUP_DURATION_MS).coerceAtLeast(1)

            // If the stream ends within the 2 s warmup, no bytes are counted and the result is 0,
            // even for a fast link.
            if (effectiveDuration > 0 && bytesAfterWarmup > 0) {
                val speedBytesPerSecond = (bytesAfterWarmup.toDouble() * 1000 / effectiveDuration)
                val speedMbps = (8 * speedBytesPerSecond / 1_000_000).toFloat()

                MetricsManager.d(
                    TAG,
                    "Single download: ${bytesAfterWarmup / 1024}KB in ${effectiveDuration}ms = ${"%.2f".format(speedMbps)} Mbps"
                )
                return speedMbps
            }
        } catch (e: Exception) {
            MetricsManager.w(TAG, "Single connection failed: ${e.message}")
        } finally {
            connection?.disconnect()
        }

        return 0f
    }

    /**
     * Get quality rating for connection speed
     */
    fun getQualityForSpeed(speedMbps: Float): ConnectionQuality {
        return when {
            speedMbps >= 50f -> ConnectionQuality.EXCELLENT
            speedMbps >= 25f -> ConnectionQuality.GOOD
            speedMbps >= 10f -> ConnectionQuality.ADEQUATE
            speedMbps > 0f -> ConnectionQuality.POOR
            else -> ConnectionQuality.FAILED
        }
    }

    /**
     * Generate streaming quality recommendations
     */
    fun getStreamingRecommendation(speedMbps: Float): String {
        // This adds a 5 Mbps tier that ConnectionQuality lacks. For example, 7 Mbps rates POOR
        // here but still reports SD support.
        return when {
            speedMbps >= 50f -> "4K Ultra HD streaming supported"
            speedMbps >= 25f -> "Full HD 1080p streaming supported"
            speedMbps >= 10f -> "HD 720p streaming supported"
            speedMbps >= 5f -> "SD streaming supported"
            speedMbps > 0f -> "May experience buffering"
            else -> "Unable to stream"
        }
    }
}

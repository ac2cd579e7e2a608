/*
 * Holds one lazily built OkHttpClient and Retrofit for the app, plus an in-memory map of request
 * results that expire after five minutes, and reports cache and timing figures. getRetrofit builds
 * the shared client through getOkHttpClient and createOkHttpClient, which also stores the
 * PerformanceInterceptor that getNetworkStats later reads. getRetrofitWithRetry derives a client
 * from that shared one, so it builds the shared client too if needed. The result cache is kept in
 * two maps written separately: cacheRequest fills them, isRequestCached and getCachedRequest read
 * them and remove expired keys, and clearRequestCache empties both. Until a Retrofit has been
 * requested, the cache figures read as zero.
 */
package com.example.ttnbox.network

import android.content.Context
import com.example.ttnbox.utils.MetricsManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkManager {
    private const val TAG = "NetworkManager"
    
    /**
     * Stays null until the first Retrofit is requested, so clearCache and the cache getters do
     * nothing or return zero before then.
     */
    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null
    /**
     * Assigned inside createOkHttpClient, so getNetworkStats reads the same instance that times
     * the shared client's calls.
     */
    private var performanceInterceptor: PerformanceInterceptor? = null
    
    // Request deduplication cache
    private val requestCache = ConcurrentHashMap<String, Any>()
    /**
     * Write time in epoch milliseconds for each key in requestCache; the expiry check reads this
     * map, not the results map.
     */
    private val requestTimestamps = ConcurrentHashMap<String, Long>()
    private val cacheLock = Any()
    
    // Cache expiration time (5 minutes)
    private const val CACHE_EXPIRY_TIME = 5 * 60 * 1000L
    
    /**
     * Only the first call builds the instance, so the first call's baseUrl and context fix it, and
     * later arguments are not read.
     */
    fun getRetrofit(context: Context, baseUrl: String): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit ?: throw IllegalStateException("Retrofit not initialized")
    }
    
    /**
     * Builds a fresh Retrofit on every call, over a client derived from the shared one, so it uses
     * the same connection pool and disk cache.
     */
    fun getRetrofitWithRetry(context: Context, baseUrl: String, maxRetries: Int = 3): Retrofit {
        // A new client per call, made with newBuilder, so it shares the shared client's pool,
        // cache and interceptors rather than opening new ones.
        val customClient = getOkHttpClientWithRetry(context, maxRetries)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(customClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    private fun getOkHttpClient(context: Context): OkHttpClient {
        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient(context)
        }
        return okHttpClient ?: throw IllegalStateException("OkHttpClient not initialized")
    }
    
    private fun getOkHttpClientWithRetry(context: Context, maxRetries: Int): OkHttpClient {
        MetricsManager.d(TAG, "Retry interceptor added with max retries: $maxRetries")
        // Added last, so it sits inside the shared client's interceptors. Each of them sees one
        // call however many times this one calls proceed.
        return getOkHttpClient(context).newBuilder()
            .addInterceptor(RetryInterceptor(maxRetries = maxRetries))
            .build()
    }
    
    /**
     * Application interceptors run in the order added: logging, performance, cache control. The
     * Stetho interceptor is a network interceptor, so it sees each network hop but not responses
     * served wholly from the disk cache.
     */
    private fun createOkHttpClient(context: Context): OkHttpClient {
        val cacheDir = File(context.cacheDir, "http_cache")
        // 100 × 1024 × 1024 = 104,857,600 bytes on disk under the app's cache directory.
        val cacheSize = 100L * 1024L * 1024L // 100 MB cache
        
        // Logging interceptor with logging disabled
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        
        // Connection pool for connection reuse
        val connectionPool = ConnectionPool(
            maxIdleConnections = 20,
            keepAliveDuration = 10,
            timeUnit = TimeUnit.MINUTES
        )
        
        // Create performance monitoring interceptor
        performanceInterceptor = PerformanceInterceptor()
        
        val builder = OkHttpClient.Builder()
            .cache(Cache(cacheDir, cacheSize))
            .addInterceptor(loggingInterceptor)
            .addInterceptor(performanceInterceptor!!)
            .addInterceptor(CacheControlInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionPool(connectionPool)
            .followRedirects(true)
            .followSslRedirects(true)
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        
        // Add Stetho network interceptor
        builder.addNetworkInterceptor(StethoInterceptor())
        
        return builder.build()
    }
    
    /**
     * Empties the HTTP disk cache only; the request result maps are cleared by clearRequestCache.
     */
    fun clearCache() {
        try {
            okHttpClient?.cache?.evictAll()
            MetricsManager.d(TAG, "HTTP cache cleared")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error clearing cache: ${e.message}")
        }
    }
    
    /**
     * Clear request deduplication cache
     */
    fun clearRequestCache() {
        synchronized(cacheLock) {
            requestCache.clear()
            requestTimestamps.clear()
            MetricsManager.d(TAG, "Request cache cleared")
        }
    }
    
    /**
     * Check if a request result is cached and still valid
     */
    fun isRequestCached(requestKey: String): Boolean {
        // A key with no timestamp counts as not cached. With a write at 1,000,000 ms, a check at
        // 1,300,000 is still valid, since the test is strictly greater than 300,000, and a check
        // at 1,300,001 expires the entry and removes both map entries.
        val timestamp = requestTimestamps[requestKey] ?: return false
        val isExpired = System.currentTimeMillis() - timestamp > CACHE_EXPIRY_TIME
        
        if (isExpired) {
            requestCache.remove(requestKey)
            requestTimestamps.remove(requestKey)
            return false
        }
        
        // Still checks the results map, since the two maps are written separately and a key can
        // briefly exist in one but not the other.
        return requestCache.containsKey(requestKey)
    }
    
    /**
     * Get cached request result if available
     */
    fun getCachedRequest(requestKey: String): Any? {
        // May remove an expired entry as a side effect, through isRequestCached.
        return if (isRequestCached(requestKey)) {
            requestCache[requestKey]
        } else {
            null
        }
    }
    
    /**
     * Cache a request result
     */
    fun cacheRequest(requestKey: String, result: Any) {
        // A repeated key overwrites the result and restarts its five-minute window.
        requestCache[requestKey] = result
        requestTimestamps[requestKey] = System.currentTimeMillis()
        MetricsManager.d(TAG, "Request cached: $requestKey")
    }
    
    /**
     * Generate a key for request deduplication
     */
    fun generateRequestKey(url: String, method: String, params: Map<String, Any>? = null): String {
        // Entries are sorted by key, so {b=2, a=1} and {a=1, b=2} both give "a=1&b=2"; null or
        // empty params give an empty string. The key holds method and URL as given, plus the hash
        // of that string.
        val paramString = params?.entries?.sortedBy { it.key }
            ?.joinToString("&") { "${it.key}=${it.value}" } ?: ""
        return "${method}_${url}_${paramString.hashCode()}"
    }
    
    fun getCacheSize(): Long {
        return try {
            okHttpClient?.cache?.size() ?: 0L
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting cache size: ${e.message}")
            0L
        }
    }
    
    fun getCacheHitCount(): Long {
        return try {
            okHttpClient?.cache?.hitCount()?.toLong() ?: 0L
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting cache hit count: ${e.message}")
            0L
        }
    }
    
    fun getCacheNetworkCount(): Long {
        return try {
            okHttpClient?.cache?.networkCount()?.toLong() ?: 0L
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting cache network count: ${e.message}")
            0L
        }
    }
    
    /**
     * Get comprehensive network statistics
     */
    fun getNetworkStats(): NetworkStats {
        return try {
            // The cache is read once, so every figure below comes from the same instance.
            val cache = okHttpClient?.cache
            NetworkStats(
                cacheSize = cache?.size() ?: 0L,
                cacheHitCount = cache?.hitCount()?.toLong() ?: 0L,
                cacheNetworkCount = cache?.networkCount()?.toLong() ?: 0L,
                cacheRequestCount = cache?.requestCount()?.toLong() ?: 0L,
                averageResponseTime = performanceInterceptor?.getAverageResponseTime() ?: 0L,
                totalRequests = performanceInterceptor?.getTotalRequests() ?: 0L
            )
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting network stats: ${e.message}")
            NetworkStats()
        }
    }
    
    data class NetworkStats(
        val cacheSize: Long = 0L,
        val cacheHitCount: Long = 0L,
        val cacheNetworkCount: Long = 0L,
        val cacheRequestCount: Long = 0L,
        val averageResponseTime: Long = 0L,
        val totalRequests: Long = 0L
    ) {
        /**
         * Percent of cache requests served as hits: 30 hits of 120 requests gives 25.0, and zero
         * requests gives 0.0 instead of dividing by zero.
         */
        val cacheHitRate: Double
            get() = if (cacheRequestCount > 0) {
                (cacheHitCount.toDouble() / cacheRequestCount) * 100
            } else 0.0
        
        /**
         * String.format uses the default locale, so the decimal separator follows the device
         * settings.
         */
        val cacheEfficiency: String
            get() = "Cache Hit Rate: ${"%.1f".format(cacheHitRate)}%"
        
        val performanceSummary: String
            get() = "Avg Response: ${averageResponseTime}ms, Total Requests: $totalRequests"
    }
}

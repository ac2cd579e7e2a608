/*
 * Times each call that passes through it in an OkHttp chain and keeps a running request count and
 * total time, from which NetworkManager reads an average. Every response it returns carries two
 * added headers, one with the elapsed milliseconds and one marking whether a cached response was
 * involved.
 */
package com.example.ttnbox.network

import com.example.ttnbox.utils.MetricsManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Interceptor
import okhttp3.Response

class PerformanceInterceptor : Interceptor {
    
    /**
     * Keyed by method and URL, so two identical requests in flight share one entry; each entry is
     * removed when its call ends.
     */
    private val requestTimes = ConcurrentHashMap<String, Long>()
    private val totalRequestCounter = AtomicLong(0)
    private val totalResponseTime = AtomicLong(0)
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        val requestId = "${request.method} ${request.url}"
        
        // Record start time
        requestTimes[requestId] = startTime
        // The count rises before proceed, so calls that throw and calls still in flight are
        // counted but add no time to the total.
        totalRequestCounter.incrementAndGet()
        
        // Execute request
        val response = try {
            // An exception from proceed propagates after the finally block has removed the entry,
            // so no time is added for that call.
            chain.proceed(request)
        } finally {
            requestTimes.remove(requestId)
        }
        
        // Calculate response time
        val endTime = System.currentTimeMillis()
        // Wall-clock milliseconds: a start at 1,000 and an end at 1,240 give 240, sent as "240ms".
        // The cache header reads HIT whenever the response has a cache response attached.
        val responseTime = endTime - startTime
        
        // Update statistics
        totalResponseTime.addAndGet(responseTime)
        
        // Log performance metrics using MetricsManager
        MetricsManager.performance("NetworkManager", "API Call: $requestId", responseTime)
        
        // Add performance headers
        return response.newBuilder()
            .addHeader("X-Response-Time", "${responseTime}ms")
            .addHeader("X-Cache-Status", if (response.cacheResponse != null) "HIT" else "MISS")
            .build()
    }
    
    /**
     * Get average response time for all requests
     */
    fun getAverageResponseTime(): Long {
        val totalRequests = totalRequestCounter.get()
        return if (totalRequests > 0) {
            // Integer division: 1,000 ms over 3 requests gives 333.
            totalResponseTime.get() / totalRequests
        } else {
            0L
        }
    }
    
    /**
     * Get total number of requests made
     */
    fun getTotalRequests(): Long = totalRequestCounter.get()
}

package com.example.ttnbox.network

import com.example.ttnbox.utils.MetricsManager
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.math.pow
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that retries failed requests with exponential backoff
 */
class RetryInterceptor(
    private val maxRetries: Int = 3,
    private val baseDelayMs: Long = 1000L
) : Interceptor {
    
    companion object {
        private const val TAG = "RetryInterceptor"
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var lastException: IOException? = null
        
        // The range is inclusive, so the request is sent up to maxRetries + 1 times; the default
        // of 3 allows four tries.
        for (attempt in 0..maxRetries) {
            try {
                // Add delay for retries (exponential backoff)
                if (attempt > 0) {
                    val delay = calculateDelay(attempt)
                    MetricsManager.d(TAG, "Retry attempt $attempt for ${request.url} after ${delay}ms")
                    // This blocks the calling thread for the backoff, and the first attempt never
                    // waits.
                    Thread.sleep(delay)
                }
                
                val response = chain.proceed(request)
                
                if (response.isSuccessful) {
                    return response
                }
                
                // Close the response before retrying
                if (shouldRetry(response.code, attempt)) {
                    MetricsManager.w(TAG, "HTTP ${response.code} for ${request.url}, retrying...")
                    // OkHttp requires the previous response to be closed before proceed is called
                    // again on the chain.
                    response.close()
                    continue
                } else {
                    // Non-retryable error, return the response
                    return response
                }
                
            } catch (e: IOException) {
                // This is kept so that if the loop ends without returning, the latest network
                // error is rethrown.
                lastException = e
                MetricsManager.w(TAG, "Network error for ${request.url}: ${e.message}")
                
                // Check if this is a retryable network error
                if (shouldRetryException(e, attempt)) {
                    MetricsManager.d(TAG, "Retrying due to exception: ${e.javaClass.simpleName}")
                    continue
                } else {
                    // Non-retryable exception
                    throw e
                }
            }
        }
        
        // All retries failed, throw the last exception
        throw lastException ?: IOException("All retry attempts failed")
    }
    
    /**
     * Determine if an HTTP response code warrants a retry
     */
    private fun shouldRetry(httpCode: Int, attempt: Int): Boolean {
        // On the final attempt nothing is retried, so the last failed response reaches the caller.
        if (attempt >= maxRetries) return false
        
        // Server errors (5xx) are retryable
        if (httpCode in 500..599) return true
        
        if (httpCode == 429) return true  // Rate limiting
        if (httpCode == 502 || httpCode == 503 || httpCode == 504) return true  // Gateway errors
        if (httpCode == 408) return true  // Request timeout
        
        // All other codes are not retryable
        return false
    }
    
    /**
     * Determine if an IOException warrants a retry
     */
    private fun shouldRetryException(exception: IOException, attempt: Int): Boolean {
        // On the final attempt the exception is rethrown instead of looping past the end.
        if (attempt >= maxRetries) return false
        
        return when (exception) {
            is SocketTimeoutException -> true  // Network timeout
            is UnknownHostException -> true    // DNS resolution issues
            is ConnectException -> true        // Connection failures
            is SocketException -> true         // Socket issues
            else -> false  // Don't retry for other IOExceptions
        }
    }
    
    /**
     * Calculate exponential backoff delay with jitter
     * Formula: baseDelay * 2^(attempt - 1) plus up to 10% random jitter
     */
    private fun calculateDelay(attempt: Int): Long {
        // With the default 1000 ms base, attempts 1, 2 and 3 wait 1000, 2000 and 4000 ms, each
        // plus under 10% jitter; attempt 6 would reach 32000 and is capped at 30000.
        val exponentialDelay = baseDelayMs * 2.0.pow(attempt - 1).toLong()
        
        // Add jitter
        val jitter = (Math.random() * 0.1 * exponentialDelay).toLong()
        
        // Cap the maximum delay
        val maxDelay = 30000L // 30 seconds max
        return minOf(exponentialDelay + jitter, maxDelay)
    }
}

/*
 * Wraps a Retrofit call in a bounded retry loop and turns each outcome into an ApiResult, logging
 * each step through MetricsManager. execute checks connectivity first when a NetworkStateManager
 * is given, then calls apiCall up to maxRetries times. Server errors, 429, socket timeouts and
 * other IO failures wait calculateBackoffDelay(attempt) and try again. Success, 401, other HTTP
 * codes, unknown hosts and unexpected exceptions end the loop at once, and cancellation is
 * rethrown. safeBody is a separate helper with no retry.
 */
package com.example.ttnbox.network

import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.NetworkStateManager
import com.example.ttnbox.utils.TokenManager
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import retrofit2.Response

/**
 * Enhanced safe API call wrapper with retry logic and detailed error handling
 */
object SafeApiCall {
    private const val TAG = "SafeApiCall"

    /**
     * The trailing-lambda form, `execute { api.call(...) }`: no token or network manager, three
     * attempts.
     */
    suspend fun <T> execute(apiCall: suspend () -> Response<T>): ApiResult<T> = execute(apiCall, null)

    /**
     * maxRetries counts total calls, not extra ones: the default 3 invokes apiCall at most three
     * times and waits at most twice, 1s then 2s. The one-argument overload resolves here because
     * its null fills tokenManager and the rest keep their defaults.
     */
    suspend fun <T> execute(
        apiCall: suspend () -> Response<T>,
        tokenManager: TokenManager? = null,
        networkStateManager: NetworkStateManager? = null,
        maxRetries: Int = 3
    ): ApiResult<T> {
        // Check network connectivity first
        if (networkStateManager != null && !networkStateManager.isNetworkAvailable()) {
            MetricsManager.w(TAG, "No network connectivity available")
            return ApiResult.NetworkError("No network connectivity")
        }

        // Only the timeout and IO catches set this, so the closing Error carries the last such
        // exception, while the HTTP branches build their own Error on the final attempt.
        var lastException: Exception? = null
        
        // attempt is zero-based. Each branch either returns from execute or ends only this
        // iteration, as return@repeat does.
        repeat(maxRetries) { attempt ->
            try {
                    MetricsManager.d(TAG, "API call attempt ${attempt + 1}/$maxRetries")
                    
                    val response = apiCall()
                    
                    when {
                        response.isSuccessful -> {
                            // A 2xx with no body, such as a 204, is reported as an Error rather
                            // than a Success holding null.
                            val body = response.body()
                            return if (body != null) {
                                MetricsManager.d(TAG, "API call successful")
                                ApiResult.Success(body)
                            } else {
                                MetricsManager.w(TAG, "API call successful but response body is null")
                                ApiResult.Error(
                                    NullPointerException("Response body is null"),
                                    "Server returned empty response"
                                )
                            }
                        }
                        
                        response.code() == 401 -> {
                            // apiCall carries the Authorization header it was built with, so
                            // running it again would only resend the refused token: the caller
                            // learns at once and re-authenticates.
                            MetricsManager.w(TAG, "Token expired (401)")
                            return ApiResult.TokenExpired("Authentication token expired")
                        }
                        
                        response.code() in 500..599 -> {
                            // Server errors - retry with exponential backoff
                            val errorBody = try {
                                // A failure while reading the error body becomes null here, so the
                                // 5xx retry decision still runs instead of jumping to the outer
                                // catches.
                                response.errorBody()?.string()
                            } catch (e: Exception) {
                                null
                            }
                            
                            MetricsManager.w(TAG, "Server error ${response.code()}, retrying...")
                            MetricsManager.e(TAG, "Server error body: $errorBody")
                            // The wait only happens between attempts: on attempt 2 of 3 the Error
                            // is returned at once.
                            if (attempt < maxRetries - 1) {
                                delay(calculateBackoffDelay(attempt))
                                return@repeat
                            } else {
                                return ApiResult.Error(
                                    IOException("Server error: ${response.code()} - $errorBody"),
                                    "Server error: ${response.code()} ${response.message()}"
                                )
                            }
                        }
                        
                        response.code() == 429 -> {
                            // Rate limiting
                            MetricsManager.w(TAG, "Rate limited (429), retrying with backoff...")
                            // 429 follows the same schedule as server errors, but its final Error
                            // has a fixed message and no error body.
                            if (attempt < maxRetries - 1) {
                                delay(calculateBackoffDelay(attempt))
                                return@repeat
                            } else {
                                return ApiResult.Error(
                                    IOException("Rate limited"),
                                    "Too many requests, please try again later"
                                )
                            }
                        }
                        
                        else -> {
                            // Other error responses
                            val errorBody = response.errorBody()?.string() ?: "Unknown error"
                            // Any other non-2xx code, for example 400 or 404, is final and never
                            // retried.
                            MetricsManager.e(TAG, "API call failed: ${response.code()} - $errorBody")
                            return ApiResult.Error(
                                IOException("HTTP ${response.code()}"),
                                "Request failed: ${response.code()} ${response.message()}"
                            )
                        }
                    }
                } catch (e: CancellationException) {
                    // Re-throw cancellation to respect structured concurrency
                    MetricsManager.d(TAG, "API call was cancelled")
                    // This catch comes first so that the generic Exception catch cannot turn
                    // cancellation into an Error result.
                    throw e
                } catch (e: UnknownHostException) {
                    // UnknownHostException is an IOException, so this catch must stay above that
                    // one. It returns at once instead of retrying.
                    MetricsManager.e(TAG, "Unknown host exception: ${e.message}")
                    return ApiResult.NetworkError("Cannot connect to server. Please check your internet connection.")
                } catch (e: SocketTimeoutException) {
                    // SocketTimeoutException is also an IOException subclass. Like the IO catch,
                    // it skips the wait on the last attempt so the loop ends and the Error below
                    // is built.
                    lastException = e
                    MetricsManager.w(TAG, "Socket timeout, retrying...")
                    if (attempt < maxRetries - 1) {
                        delay(calculateBackoffDelay(attempt))
                    }
                } catch (e: IOException) {
                    lastException = e
                    MetricsManager.w(TAG, "Network IO exception: ${e.message}")
                    if (attempt < maxRetries - 1) {
                        delay(calculateBackoffDelay(attempt))
                    }
                } catch (e: Exception) {
                    MetricsManager.e(TAG, "Unexpected exception: ${e.message}", e)
                    return ApiResult.Error(e, "Unexpected error: ${e.message}")
                }
            }
        
        // lastException is null here only when maxRetries was 0 or less.
        return ApiResult.Error(
            lastException ?: Exception("All retry attempts failed"),
            "Request failed after $maxRetries attempts"
        )
    }

    private fun calculateBackoffDelay(attempt: Int): Long {
        // Exponential backoff: 1s, 2s, 4s, 8s...
        val baseDelay = 1000L
        val maxDelay = 10000L
        val delay = baseDelay * (1L shl attempt) // 2^attempt
        // minOf caps the wait at 10 seconds: attempt 4 would give 16000 ms and becomes 10000.
        return minOf(delay, maxDelay)
    }

    /**
     * This is an extension on Response declared inside the object, so callers need SafeApiCall in
     * scope. On success it returns body(), which can still be null. For any non-2xx it logs and
     * returns null without reading the error body.
     */
    @Suppress("SuspendFunctionOnCoroutineScope")
    suspend fun <T> Response<T>.safeBody(): T? {
        return if (isSuccessful) {
            body()
        } else {
            MetricsManager.w(TAG, "Response not successful: ${code()} ${message()}")
            null
        }
    }
}

/*
 * Sends structured error reports to the API in the background. Every public report method fills in
 * an error type and default severity, adds optional extra data, and passes the work to
 * reportError. reportError starts one coroutine per report on a shared IO scope. That coroutine
 * gathers the auth token, device ID, app status and device info, builds the request and sends it
 * through SafeApiCall, only logging the outcome. The shared scope is the one piece of state;
 * cleanup cancels it, and coroutines launched on it afterwards are cancelled at once, so later
 * reports are dropped.
 */
package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.ErrorContext
import com.example.ttnbox.data.model.ErrorReportRequest
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.network.SafeApiCall
import java.io.PrintWriter
import java.io.StringWriter
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Error reporting manager
 * Sends structured error reports to the API
 */
object ErrorReportManager {
    private const val TAG = "ErrorReportManager"
    
    /**
     * SupervisorJob keeps a failed child from cancelling its siblings or the scope, so one broken
     * report does not stop others in flight; Dispatchers.IO fits the preference read and network
     * call done inside.
     */
    private val errorReportScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Send error report to the API
     */
    fun reportError(
        context: Context,
        errorType: String,
        errorCode: String,
        errorMessage: String,
        severity: String,
        throwable: Throwable? = null,
        additionalContext: Map<String, Any>? = null
    ): Job {
        // Only the application context is captured, because the coroutine may outlive the caller
        // and must not hold on to an Activity.
        val appContext = context.applicationContext
        // Fire-and-forget: the caller returns at once and never learns whether the report was
        // sent; the returned job lets a caller that must outlive the send (the crash handler) wait.
        return errorReportScope.launch {
            // Any exception while gathering data or sending is caught and logged below, so a
            // failed report never reaches the caller and is not retried.
            try {
                // Get auth token
                val tokenManager = TokenManager(appContext)
                val token = tokenManager.getValidToken()
                
                // A null or blank token ends this report early; it is dropped rather than queued.
                if (token.isNullOrBlank()) {
                    MetricsManager.w(TAG, "No valid token available for error report")
                    return@launch
                }
                
                val authToken = "Bearer $token"
                // The device ID comes from the "AppPrefs" preferences under the "mac_address" key;
                // a missing or empty value drops the report, since the request needs a device ID.
                val prefs = appContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                val deviceId = prefs.getString("mac_address", "")
                if (deviceId.isNullOrEmpty()) {
                    MetricsManager.e(TAG, "Device ID not found for error report")
                    return@launch
                }
                
                if (authToken == "Bearer ") {
                    MetricsManager.e(TAG, "Auth token not found for error report")
                    return@launch
                }
                
                // Create API service
                val retrofit = NetworkManager.getRetrofit(appContext, NativeConfig.getApiUrl())
                val apiService = retrofit.create(ApiService::class.java)
                
                // Get current app status and device info
                val appStatus = AppStatusTracker.getAppStatus()
                // Network type and signal strength from this device info feed getNetworkCondition;
                // model and OS version are joined as "model - version".
                val deviceInfo = DeviceInfoCollector.collectDeviceInfo(appContext)
                
                // streamUrl and userAction are always sent as null here.
                val errorContext = ErrorContext(
                    currentChannel = appStatus.currentChannel,
                    streamUrl = null,
                    networkCondition = getNetworkCondition(deviceInfo.networkType, deviceInfo.signalStrength),
                    appState = if (appStatus.isPlaying) "playing" else "idle",
                    userAction = null,
                    deviceInfo = "${deviceInfo.deviceModel} - ${deviceInfo.osVersion}",
                    additionalData = additionalContext
                )
                
                // stackTrace stays null when no throwable was given; the timestamp is taken when
                // the request is built, not when the error happened.
                val errorReport = ErrorReportRequest(
                    deviceId = deviceId,
                    errorType = errorType,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    severity = severity,
                    context = errorContext,
                    stackTrace = throwable?.let { getStackTrace(it) },
                    timestamp = DeviceInfoCollector.getCurrentTimestamp()
                )
                
                // Debug logs echo the whole request, including any extra data a caller put in
                // additionalContext.
                MetricsManager.d(TAG, "Sending error report: $errorType - $errorCode")
                MetricsManager.d(TAG, "Error message: $errorMessage")
                MetricsManager.d(TAG, "Severity: $severity")
                MetricsManager.d(TAG, "Full error report: $errorReport")
                
                // The call runs inside SafeApiCall.execute and yields an ApiResult; each of the
                // four handled outcomes below is only logged.
                val result = SafeApiCall.execute {
                    apiService.sendErrorReport(authToken, errorReport)
                }
                
                when (result) {
                    is ApiResult.Success -> {
                        MetricsManager.d(TAG, "Error report sent successfully")
                    }
                    is ApiResult.Error -> {
                        MetricsManager.e(TAG, "Failed to send error report: ${result.message}")
                    }
                    is ApiResult.NetworkError -> {
                        MetricsManager.e(TAG, "Network error sending error report: ${result.message}")
                    }
                    is ApiResult.TokenExpired -> {
                        MetricsManager.e(TAG, "Token expired while sending error report")
                    }
                }
                
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Error sending error report: ${e.message}", e)
            }
        }
    }
    
    /**
     * Convenience method for playback errors
     */
    fun reportPlaybackError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        streamUrl: String? = null,
        throwable: Throwable? = null
    ) {
        // A map is always passed here, so additionalData is an empty map rather than null when no
        // stream URL is given. The network, authentication and memory helpers pass no map at all,
        // so theirs is null.
        val additionalContext = LinkedHashMap<String, Any>()
        streamUrl?.let { additionalContext["stream_url"] = it }
        // The Job returned by reportError is discarded, so callers of this helper cannot wait for
        // the send.
        reportError(
            context = context,
            errorType = "playback_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable,
            additionalContext = additionalContext
        )
    }
    
    /**
     * Convenience method for network errors
     */
    fun reportNetworkError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "medium",
        throwable: Throwable? = null
    ) {
        reportError(
            context = context,
            errorType = "network_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
    }
    
    /**
     * Convenience method for authentication errors
     */
    fun reportAuthenticationError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        throwable: Throwable? = null
    ) {
        reportError(
            context = context,
            errorType = "authentication_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
    }
    
    /**
     * Convenience method for API errors
     */
    fun reportApiError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "medium",
        httpCode: Int? = null,
        throwable: Throwable? = null
    ) {
        val additionalContext = LinkedHashMap<String, Any>()
        // The code goes in as an Int under "http_code", so 404 becomes {"http_code": 404};
        // LinkedHashMap keeps keys in insertion order.
        httpCode?.let { additionalContext["http_code"] = it }
        reportError(
            context = context,
            errorType = "api_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable,
            additionalContext = additionalContext
        )
    }
    
    /**
     * Convenience method for streaming errors
     */
    fun reportStreamingError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        streamUrl: String? = null,
        throwable: Throwable? = null
    ) {
        val additionalContext = LinkedHashMap<String, Any>()
        // The stream URL travels in the extra data, not in ErrorContext.streamUrl, which
        // reportError always leaves null.
        streamUrl?.let { additionalContext["stream_url"] = it }
        reportError(
            context = context,
            errorType = "streaming_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable,
            additionalContext = additionalContext
        )
    }
    
    /**
     * Convenience method for memory errors
     */
    fun reportMemoryError(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "high",
        throwable: Throwable? = null
    ) {
        reportError(
            context = context,
            errorType = "memory_error",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
    }
    
    /**
     * Convenience method for app crashes
     */
    fun reportAppCrash(
        context: Context,
        errorCode: String,
        errorMessage: String,
        severity: String = "critical",
        throwable: Throwable? = null
    ): Job {
        // Unlike the other helpers, this one returns the Job so a caller can join it before the
        // process ends.
        return reportError(
            context = context,
            errorType = "app_crash",
            errorCode = errorCode,
            errorMessage = errorMessage,
            severity = severity,
            throwable = throwable
        )
    }
    
    /**
     * Get stack trace from throwable
     */
    private fun getStackTrace(throwable: Throwable): String {
        // printStackTrace writes the full trace, including any "Caused by" chain, into the
        // in-memory writer, which is then returned as one string.
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        throwable.printStackTrace(printWriter)
        return stringWriter.toString()
    }
    
    /**
     * Get network condition string from signal strength
     */
    private fun getNetworkCondition(networkType: String, signalStrength: Int): String {
        // Checks run from strongest to weakest and the first match wins. For example, -55 fails
        // -30 and -50 but passes -60, giving "fair". Exactly -70 is "poor", while -71 falls
        // through to "very_poor".
        return when {
            signalStrength >= -30 -> "excellent"
            signalStrength >= -50 -> "good"
            signalStrength >= -60 -> "fair"
            signalStrength >= -70 -> "poor"
            else -> "very_poor"
        }
    }
    
    /**
     * Clean up resources
     */
    fun cleanup() {
        try {
            // The scope is a val on a singleton, so this cancel cannot be undone; sends in flight
            // are cancelled, and every later reportError returns a job that is already cancelled.
            errorReportScope.cancel()
            MetricsManager.d(TAG, "ErrorReportManager cleanup completed")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error during ErrorReportManager cleanup", e)
        }
    }
}

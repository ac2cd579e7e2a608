/*
 * Runs as a WorkManager coroutine job that reports this device to the backend. It needs a valid
 * token and a stored mac_address in AppPrefs before doing anything. It builds a HeartbeatRequest
 * from collected device info and app status and sends it through SafeApiCall. On success it hands
 * any pending commands to CommandProcessor, flushes queued command responses and saves a positive
 * subscriberId back into AppPrefs. Every other outcome, including a thrown exception, ends in
 * Result.retry().
 */
package com.example.ttnbox

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.ttnbox.data.model.HeartbeatRequest
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.network.SafeApiCall
import com.example.ttnbox.utils.AppStatusTracker
import com.example.ttnbox.utils.CommandProcessor
import com.example.ttnbox.utils.CommandResponseManager
import com.example.ttnbox.utils.DeviceInfoCollector
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.NativeConfig
import com.example.ttnbox.utils.TokenManager

class HeartbeatWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "HeartbeatWorker"
    }

    /**
     * Built when the worker is constructed, before doWork runs, using the base URL from
     * NativeConfig.
     */
    private val apiService: ApiService = NetworkManager.getRetrofit(applicationContext, NativeConfig.getApiUrl()).create(ApiService::class.java)

    override suspend fun doWork(): Result {
        val tokenManager = TokenManager(applicationContext)
        val token = tokenManager.getValidToken()
        if (token.isNullOrBlank()) {
            MetricsManager.w(TAG, "No valid token available for heartbeat")
            // Retry rather than fail, so WorkManager reschedules the job and a later run may find
            // a token.
            return Result.retry()
        }
        val authToken = "Bearer $token"

        val sharedPrefs = applicationContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val macAddress = sharedPrefs.getString("mac_address", "")

        if (macAddress.isNullOrEmpty()) {
            MetricsManager.e(TAG, "Device ID not found")
            // Unlike a missing token, this ends the run with failure instead of asking WorkManager
            // to retry it.
            return Result.failure()
        }

        return try {
            // Collect device information
            val deviceInfo = DeviceInfoCollector.collectDeviceInfo(applicationContext)
            
            // Get app status information
            val appStatus = AppStatusTracker.getAppStatus()
            
            // Create heartbeat request
            val heartbeatRequest = HeartbeatRequest(
                deviceId = macAddress,
                agentVersion = BuildConfig.VERSION_NAME,
                deviceInfo = deviceInfo,
                appStatus = appStatus,
                clientTimestamp = DeviceInfoCollector.getCurrentTimestamp()
            )

            MetricsManager.d(TAG, "Sending heartbeat with device info: $deviceInfo")
            MetricsManager.d(TAG, "App status: $appStatus")

            // Send heartbeat
            when (val result = SafeApiCall.execute {
                apiService.sendHeartbeat(authToken, heartbeatRequest)
            }) {
                is ApiResult.Success -> {
                    // A success with no body still counts as delivered, so the worker succeeds and
                    // skips command handling.
                    val heartbeatResponse = result.data ?: return Result.success()
                    
                    MetricsManager.d(TAG, "Heartbeat sent successfully. Health score: ${heartbeatResponse.healthScore}")
                    MetricsManager.d(TAG, "Subscriber ID: ${heartbeatResponse.subscriberId}")
                    MetricsManager.d(TAG, "Pending commands: ${heartbeatResponse.pendingCommands.size}")
                    
                    // Process any pending commands
                    if (heartbeatResponse.pendingCommands.isNotEmpty()) {
                        // Only called when the list is non-empty, while the response flush below
                        // runs on every successful heartbeat.
                        CommandProcessor.processCommands(applicationContext, heartbeatResponse.pendingCommands)
                    }
                    
                    // Process any queued command responses
                    CommandResponseManager.processQueuedResponses(applicationContext)
                    
                    // Update subscriber ID if provided
                    if (heartbeatResponse.subscriberId > 0) {
                        // Only a positive id is stored, so 0 or a negative value leaves any
                        // earlier subscriber_id in place; apply() writes asynchronously.
                        sharedPrefs.edit().putString("subscriber_id", heartbeatResponse.subscriberId.toString()).apply()
                    }

                    Result.success()
                }
                is ApiResult.Error -> {
                    // Server errors, network errors and expired tokens all map to retry; the only
                    // failure result is a missing device id.
                    MetricsManager.e(TAG, "Failed to send heartbeat: ${result.message}")
                    Result.retry()
                }
                is ApiResult.NetworkError -> {
                    MetricsManager.e(TAG, "Network error sending heartbeat: ${result.message}")
                    Result.retry()
                }
                is ApiResult.TokenExpired -> {
                    // The next run starts again from getValidToken.
                    MetricsManager.e(TAG, "Token expired while sending heartbeat")
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            // Catches anything thrown while collecting info or processing commands, so such errors
            // lead to a retry rather than ending the job.
            MetricsManager.e(TAG, "Error sending heartbeat: ${e.message}", e)
            Result.retry()
        }
    }
}

package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.CommandResponseData
import com.example.ttnbox.data.model.CommandResponseRequest
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.NetworkManager
import com.example.ttnbox.network.SafeApiCall
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reports the outcome of the server's commands (CommandProcessor, RestartResponseManager) to
 * `POST api/v1/stb/device/command-response`.
 *
 * A response that can't be sent (no token, no network, refused token, server error) is queued in
 * `CommandResponsePrefs` and sent again by [processQueuedResponses], which HeartbeatWorker calls
 * after every successful heartbeat. The queue is kept on disk, so a response sent just before an
 * app or device restart is not lost.
 */
object CommandResponseManager {
    private const val TAG = "CommandResponseManager"
    private const val PREFS_NAME = "CommandResponsePrefs"
    private const val KEY_QUEUED_RESPONSES = "queued_responses"

    private val gson = Gson()
    private val queueLock = Mutex()

    suspend fun sendSuccessResponse(
        context: Context,
        commandId: Int,
        message: String,
        data: Map<String, Any>,
        executionTime: Double
    ) {
        send(context, CommandResponseRequest(commandId, "success", CommandResponseData(message, data, null), executionTime))
    }

    suspend fun sendFailureResponse(
        context: Context,
        commandId: Int,
        message: String,
        errorMessage: String?,
        executionTime: Double
    ) {
        send(context, CommandResponseRequest(commandId, "failed", CommandResponseData(message, null, errorMessage), executionTime))
    }

    /**
     * Sends the responses that could not be sent before, in the order they were queued; those
     * that fail again stay queued for the next heartbeat.
     */
    suspend fun processQueuedResponses(context: Context) {
        val queued = queueLock.withLock { readQueue(context) }
        if (queued.isEmpty()) return
        MetricsManager.d(TAG, "Sending ${queued.size} queued command responses")
        val sent = queued.filter { post(context, it) }.toMutableList()
        if (sent.isNotEmpty()) queueLock.withLock { writeQueue(context, readQueue(context).filterNot { sent.remove(it) }) }
    }

    private suspend fun send(context: Context, request: CommandResponseRequest) {
        if (!post(context, request)) {
            MetricsManager.w(TAG, "Command response ${request.commandId} queued for the next heartbeat")
            queueLock.withLock { writeQueue(context, readQueue(context) + request) }
        }
    }

    /** True when the server took the response. */
    private suspend fun post(context: Context, request: CommandResponseRequest): Boolean {
        return try {
            val token = TokenManager(context).getValidToken()
            if (token.isNullOrBlank()) {
                MetricsManager.w(TAG, "No valid token to send command response ${request.commandId}")
                return false
            }
            val apiService = NetworkManager.getRetrofit(context, NativeConfig.getApiUrl()).create(ApiService::class.java)
            when (val result = SafeApiCall.execute { apiService.sendCommandResponse("Bearer $token", request) }) {
                is ApiResult.Success -> {
                    MetricsManager.d(TAG, "Command response ${request.commandId} sent: ${result.data.message}")
                    true
                }
                is ApiResult.Error -> false.also { MetricsManager.e(TAG, "Command response failed: ${result.message}") }
                is ApiResult.NetworkError -> false.also { MetricsManager.e(TAG, "Network error sending command response: ${result.message}") }
                is ApiResult.TokenExpired -> false.also { MetricsManager.e(TAG, "Token expired while sending command response") }
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error sending command response: ${e.message}", e)
            false
        }
    }

    private fun readQueue(context: Context): List<CommandResponseRequest> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_QUEUED_RESPONSES, null)
            ?: return emptyList()
        return try {
            gson.fromJson(json, object : TypeToken<List<CommandResponseRequest>>() {}.type)
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Unreadable command response queue dropped: ${e.message}")
            emptyList()
        }
    }

    private fun writeQueue(context: Context, queue: List<CommandResponseRequest>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_QUEUED_RESPONSES, gson.toJson(queue)).commit()
    }
}

package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.CommandResponseData
import com.example.ttnbox.data.model.CommandResponseRequest
import com.example.ttnbox.data.remote.ApiService
import com.example.ttnbox.network.NetworkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reports the outcome of remote commands (POST api/v1/stb/device/command-response). A response
 * that can't be sent is queued in preferences and sent again by [processQueuedResponses], which
 * the heartbeat calls after each successful beat.
 */
object CommandResponseManager {

    private const val TAG = "CommandResponseManager"
    private const val PREFS_NAME = "CommandResponsePrefs"
    private const val KEY_QUEUE = "queued_responses"
    private val gson = Gson()

    suspend fun sendSuccessResponse(
        context: Context,
        commandId: Int,
        message: String,
        data: Map<String, Any>,
        executionTime: Double
    ) = send(context, CommandResponseRequest(commandId, "success", CommandResponseData(message, data, null), executionTime))

    suspend fun sendFailureResponse(
        context: Context,
        commandId: Int,
        message: String,
        errorMessage: String?,
        executionTime: Double
    ) = send(context, CommandResponseRequest(commandId, "failed", CommandResponseData(message, null, errorMessage), executionTime))

    /** Sends the queued responses; those that fail again stay queued. */
    suspend fun processQueuedResponses(context: Context) {
        val queued = loadQueue(context)
        if (queued.isEmpty()) return
        saveQueue(context, emptyList())
        queued.forEach { send(context, it) }
    }

    private suspend fun send(context: Context, request: CommandResponseRequest) {
        val sent = try {
            val token = TokenManager(context).getValidToken()
            !token.isNullOrBlank() && NetworkManager.getRetrofit(context, NativeConfig.getApiUrl())
                .create(ApiService::class.java)
                .sendCommandResponse("Bearer $token", request).isSuccessful
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Command response error: ${e.message}")
            false
        }
        if (sent) {
            MetricsManager.d(TAG, "Command response sent: ${request.commandId} ${request.status}")
        } else {
            MetricsManager.w(TAG, "Command response queued: ${request.commandId}")
            saveQueue(context, loadQueue(context) + request)
        }
    }

    @Synchronized
    private fun loadQueue(context: Context): List<CommandResponseRequest> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_QUEUE, null)
            ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<CommandResponseRequest>>() {}.type)
    }

    @Synchronized
    private fun saveQueue(context: Context, queue: List<CommandResponseRequest>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_QUEUE, gson.toJson(queue)).apply()
    }
}

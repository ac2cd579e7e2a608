/*
 * Requests a stream for a channel through SafeApiCall, then applies the result on the main thread.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.network.SafeApiCall
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.playChannelStream(channel: ChannelResponse) {
    val requestBody = mapOf("channel_id" to channel.id)
    MetricsManager.d("MainActivity", "generateStream request: POST api/v1/generate-stream, body=$requestBody")
    val result = SafeApiCall.execute({ requestStream(requestBody) }, tokenManager, networkStateManager, 2)
    // The result updates UI state and may show a toast, so it runs on Main.
    withContext(Dispatchers.Main) { applyStreamResult(result) }
}

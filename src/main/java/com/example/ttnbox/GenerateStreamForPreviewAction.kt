/*
 * Requests a playable stream URL for one channel and publishes the outcome to the activity's
 * current-stream state. The POST body carries only the channel id, and the call runs through
 * SafeApiCall with the activity's token manager, which yields one of four ApiResult cases.
 * Handling happens on the main dispatcher, so the state write and logging run on the main thread.
 * Only a success with a non-empty URL sets a value; every other outcome writes null, so a
 * previously published URL does not persist.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.SafeApiCall
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenerateStreamForPreviewAction(private val activity: MainActivity, private val channel: ChannelResponse) {
    suspend operator fun invoke(scope: CoroutineScope) {
                                val channelId = channel.id
                                val request = mapOf("channel_id" to channelId)

                                MetricsManager.d(
                                    "MainActivity",
                                    "generateStream request: POST api/v1/generate-stream, body=$request"
                                )
                                val result = SafeApiCall.execute(
                                    { activity.apiService.generateStream(activity.authToken, request) },
                                    activity.tokenManager
                                )

                                // Switching to Main before writing _currentStreamUrl keeps the
                                // update on the main thread; the when below covers Success, Error,
                                // NetworkError and TokenExpired.
                                withContext(Dispatchers.Main) {
                                    when (result) {
                                        is ApiResult.Success -> {
                                            // Both data and stream_url may be null, so a success
                                            // with no body is handled like an empty URL: a null
                                            // data or a stream_url of "" both take the else branch
                                            // and clear the state.
                                            val streamUrl = result.data?.stream_url
                                            if (!streamUrl.isNullOrEmpty()) {
                                                activity._currentStreamUrl.value = streamUrl
                                                // Only the first 50 characters are logged, so a
                                                // 120-character URL appears as its first 50 followed
                                                // by "...".
                                                MetricsManager.d(
                                                    "MainActivity",
                                                    "Stream URL generated: ${streamUrl.take(50)}..."
                                                )
                                            } else {
                                                MetricsManager.e(
                                                    "MainActivity",
                                                    "Empty stream URL received"
                                                )
                                                activity._currentStreamUrl.value = null
                                            }
                                        }

                                        is ApiResult.Error -> {
                                            MetricsManager.e(
                                                "MainActivity",
                                                "Stream generation failed: ${result.message}"
                                            )
                                            activity._currentStreamUrl.value = null
                                        }

                                        is ApiResult.NetworkError -> {
                                            MetricsManager.e(
                                                "MainActivity",
                                                "Network error generating stream: ${result.message}"
                                            )
                                            activity._currentStreamUrl.value = null
                                        }

                                        is ApiResult.TokenExpired -> {
                                            // Token expiry is logged at warning level, unlike the
                                            // error level of the other failures, but it still
                                            // clears the stream URL.
                                            MetricsManager.w(
                                                "MainActivity",
                                                "Token expired during stream generation"
                                            )
                                            activity._currentStreamUrl.value = null
                                        }
                                    }
                                }
                            }
}

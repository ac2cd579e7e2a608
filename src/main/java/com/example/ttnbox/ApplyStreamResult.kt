/*
 * Publishes a successful stream URL as the current stream; on error, shows a toast and cancels the
 * fullscreen request.
 */
package com.example.ttnbox

import android.widget.Toast
import com.example.ttnbox.data.model.StreamResponse
import com.example.ttnbox.network.ApiResult

fun MainActivity.applyStreamResult(result: ApiResult<StreamResponse>) {
    // A success without a URL changes nothing.
    when (result) {
        is ApiResult.Success -> result.data?.stream_url?.let { _currentStreamUrl.value = it }
        is ApiResult.Error -> {
            Toast.makeText(this, "Failed to load stream", Toast.LENGTH_SHORT).show()
            _requestFullscreen.value = false
        }
        else -> Unit
    }
}

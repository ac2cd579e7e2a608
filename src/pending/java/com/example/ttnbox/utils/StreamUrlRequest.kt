package com.example.ttnbox.utils

import com.example.ttnbox.data.model.StreamResponse
import com.example.ttnbox.data.remote.ApiService

import retrofit2.Response

/**
 * StreamUrlRequest - Wrapper class for stream URL generation requests
 *
 * Encapsulates API call parameters in a structured class format.
 */
class StreamUrlRequest(
    private val apiService: ApiService,
    private val authToken: String,
    private val requestBody: Map<String, Int>
) {

    suspend fun run(): Response<StreamResponse> {
        // Callers pass the bare token because the "Bearer " prefix is added here. The Response is
        // returned as is, so the caller must check its status.
        return apiService.generateStream(
            bearer = "Bearer $authToken",
            body = requestBody
        )
    }
}

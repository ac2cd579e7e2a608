/*
 * Passes the auth token and metrics request to ApiService and returns the raw Retrofit Response,
 * so callers must check its status themselves.
 */
package com.example.ttnbox.utils

import com.example.ttnbox.data.model.MetricsRequest
import com.example.ttnbox.data.model.MetricsResponse
import com.example.ttnbox.data.remote.ApiService

import retrofit2.Response

suspend fun MetricsManager.fetchMetricsResponse(
    apiService: ApiService,
    authToken: String,
    request: MetricsRequest
): Response<MetricsResponse> {
    return apiService.sendMetrics(authToken, request)
}

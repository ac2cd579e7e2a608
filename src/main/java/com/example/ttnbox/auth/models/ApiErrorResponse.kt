package com.example.ttnbox.auth.models

/**
 * API error response
 */
data class ApiErrorResponse(
    val message: String,
    val error: String?,
    val retry_after: Int?
)

/*
 * Result of a debug upload; file_id and upload_url may be null.
 */
package com.example.ttnbox.data.model

data class DebugUploadResponse(
    val success: Boolean,
    val message: String,
    val file_id: String?,
    val upload_url: String?
)

/*
 * Response holding a message text and an integer log_id.
 */
package com.example.ttnbox

data class StartPlaybackResponse(
    val message: String,
    val log_id: Int
)

/*
 * Request body holding only a log_id, like StartPlaybackResponse's.
 */
package com.example.ttnbox

data class StopPlaybackRequest(
    val log_id: Int
)

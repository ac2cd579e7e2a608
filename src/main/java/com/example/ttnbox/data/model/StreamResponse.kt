package com.example.ttnbox.data.model

// Stream URL response data class
data class StreamResponse(
    val stream_url: String
)

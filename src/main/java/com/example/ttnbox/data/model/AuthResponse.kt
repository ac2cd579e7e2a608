/*
 * An authentication reply whose message is required, while subscriber and token may both be null.
 */
package com.example.ttnbox.data.model

data class AuthResponse(
    val message: String,
    val subscriber: Subscriber?,
    val token: String?
)

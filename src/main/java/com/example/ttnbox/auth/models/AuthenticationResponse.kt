package com.example.ttnbox.auth.models

/**
 * Authentication response
 */
data class AuthenticationResponse(
    val message: String,
    val subscriber: SubscriberInfo?,
    val device: DeviceAuthInfo?,
    val token: String
)

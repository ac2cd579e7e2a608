package com.example.ttnbox.auth.models

/**
 * Authentication request
 */
data class AuthenticateRequest(
    val mac_address: String,
    val nonce_id: String,
    val signature: String,
    val device_fingerprint: String
)

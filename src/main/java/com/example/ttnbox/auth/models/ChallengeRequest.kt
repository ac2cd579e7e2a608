package com.example.ttnbox.auth.models

/**
 * Challenge request
 */
data class ChallengeRequest(
    val mac_address: String,
    val device_fingerprint: String
)

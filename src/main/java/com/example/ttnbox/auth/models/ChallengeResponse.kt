/*
 * Carries a nonce, its id, and its expiry in two forms.
 */
package com.example.ttnbox.auth.models

data class ChallengeResponse(
    val nonce_id: String,
    val nonce: String,
    val expires_at: String,
    val expires_in: Int
)

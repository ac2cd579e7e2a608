/*
 * Carries a token string with its expiry as a string and a day count.
 */
package com.example.ttnbox.auth.models

data class OnboardingTokenResponse(
    val message: String,
    val token: String,
    val expires_at: String,
    val expires_in_days: Int
)

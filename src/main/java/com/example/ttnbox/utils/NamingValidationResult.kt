package com.example.ttnbox.utils

/**
 * Validation result for naming convention checks
 */
sealed class NamingValidationResult {
    object Valid : NamingValidationResult()
    /**
     * The suggestion is not validated again and can itself fail, as "1count" does.
     */
    data class Invalid(
        val reason: String,
        val suggestion: String
    ) : NamingValidationResult()
}

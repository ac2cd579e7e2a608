/*
 * Four lowercase severity strings, ordered from least to most severe.
 */
package com.example.ttnbox.data.model

/**
 * Severity levels
 */
object SeverityLevels {
    const val LOW = "low"
    const val MEDIUM = "medium"
    const val HIGH = "high"
    const val CRITICAL = "critical"
}

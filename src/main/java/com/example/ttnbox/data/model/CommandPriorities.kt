/*
 * Names four command priority levels as lowercase string constants, from critical to low.
 */
package com.example.ttnbox.data.model

// ==================== Constants ====================

object CommandPriorities {
    const val CRITICAL = "critical"
    const val HIGH = "high"
    const val MEDIUM = "medium"
    const val LOW = "low"
}

/*
 * A reply with an optional message and an optional list of favorite channel ids.
 */
package com.example.ttnbox.data.model

data class ApiResponse(
    val message: String?,
    val favorite_channels: List<Int>? = null
)

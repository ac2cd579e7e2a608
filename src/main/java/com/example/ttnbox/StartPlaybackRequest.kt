/*
 * Request body pairing a string type with an integer id.
 */
package com.example.ttnbox

data class StartPlaybackRequest(
    val type: String,
    val id: Int
)

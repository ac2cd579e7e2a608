package com.example.ttnbox.data.model

/**
 * data is nullable independently of success, so check it before use.
 */
data class SeriesDetailsResponse(
    val success: Boolean,
    val data: SeriesDetails?
)

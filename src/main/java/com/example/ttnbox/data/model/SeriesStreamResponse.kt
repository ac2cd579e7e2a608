/*
 * Stream lookup result; stream_url yields an empty string when data is absent.
 */
package com.example.ttnbox.data.model

data class SeriesStreamResponse(
    val success: Boolean,
    val data: SeriesStreamData?,
    val message: String? = null
) {
    val stream_url: String get() = data?.stream_url ?: ""
}

/*
 * Reply for a TV show stream request: a success flag, nullable stream data and an optional
 * message.
 */
package com.example.ttnbox.data.model

data class TvShowStreamResponse(
    val success: Boolean,
    val data: TvShowStreamData?,
    val message: String?
)

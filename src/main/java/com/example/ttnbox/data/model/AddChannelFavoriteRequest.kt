/*
 * Holds a single channel id, the body of a favorite-channel request.
 */
package com.example.ttnbox.data.model

data class AddChannelFavoriteRequest(
    val channel_id: Int
)

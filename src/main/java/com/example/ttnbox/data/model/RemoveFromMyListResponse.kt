package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply to removing a movie from My List; only success == true counts as removed.
 */
data class RemoveFromMyListResponse(
    @SerializedName("success") val success: Boolean
)

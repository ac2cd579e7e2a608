/*
 * Wraps one movie id, which Gson writes under the JSON key movie_id.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class AddToMyListRequest(
    @SerializedName("movie_id") val movieId: Int
)

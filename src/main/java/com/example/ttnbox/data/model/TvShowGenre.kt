/*
 * Describes one TV genre; show_count maps to the nullable showCount property.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class TvShowGenre(
    val id: Int,
    val name: String,
    @SerializedName("show_count")
    val showCount: Int?
)

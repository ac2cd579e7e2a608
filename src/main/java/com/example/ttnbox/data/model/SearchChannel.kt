/*
 * Holds one channel hit from a search response as Gson reads it; SerializedName maps the
 * snake_case JSON keys onto camelCase properties.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * contentType defaults to "channel" and marks which kind of result this is.
 */
data class SearchChannel(
    val id: Int,
    val name: String,
    @SerializedName("short_name") val shortName: String? = null,
    val logo: String? = null,
    val language: String? = null,
    @SerializedName("category_id") val categoryId: Int? = null,
    @SerializedName("is_hd") val isHd: Boolean = false,
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("content_type") val contentType: String = "channel"
)

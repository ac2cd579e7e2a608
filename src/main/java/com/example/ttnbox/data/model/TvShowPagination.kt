/*
 * Holds page counters decoded by Gson from snake_case keys, and all four are non-null.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class TvShowPagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    @SerializedName("per_page") val perPage: Int,
    val total: Int
)

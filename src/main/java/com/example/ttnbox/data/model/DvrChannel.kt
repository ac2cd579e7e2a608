/*
 * Holds one channel's parsed entry: an optional logo string and its program list.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class DvrChannel(
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("programs")
    val programs: List<DvrProgram>
)

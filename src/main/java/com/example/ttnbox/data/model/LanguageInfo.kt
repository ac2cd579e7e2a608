/*
 * Language entry whose id, name and code are mapped to same-named JSON keys through Gson
 * annotations.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class LanguageInfo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("code")
    val code: String
)

package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * A newer app version the server offers.
 */
data class VersionCheck(
    @SerializedName("latest_version") val latestVersion: String
)

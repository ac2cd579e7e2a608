package com.example.ttnbox.data.model

/**
 * Reply to the version check: data is null when the installed version is the latest.
 */
data class VersionCheckResponse(
    val success: Boolean,
    val data: VersionCheck?
)

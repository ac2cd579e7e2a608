/*
 * Holds a MAC address, a status string and an optional last-verified time.
 */
package com.example.ttnbox.auth.models

data class DeviceAuthInfo(
    val mac_address: String,
    val status: String,
    val last_verified_at: String?
)

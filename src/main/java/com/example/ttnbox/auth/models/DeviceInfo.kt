/*
 * Describes a device by id, MAC address and status; subscriber_id may be null.
 */
package com.example.ttnbox.auth.models

data class DeviceInfo(
    val id: Int,
    val mac_address: String,
    val status: String,
    val subscriber_id: Int?
)

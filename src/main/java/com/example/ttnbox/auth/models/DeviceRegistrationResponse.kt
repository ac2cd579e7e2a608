/*
 * Pairs a message string with a DeviceInfo record for one device.
 */
package com.example.ttnbox.auth.models

data class DeviceRegistrationResponse(
    val message: String,
    val device: DeviceInfo
)

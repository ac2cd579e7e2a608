/*
 * Bundles an onboarding token, MAC address, public key and fingerprint; device_label may be null.
 */
package com.example.ttnbox.auth.models

data class DeviceRegistrationRequest(
    val onboarding_token: String,
    val mac_address: String,
    val public_key: String,
    val device_fingerprint: String,
    val device_label: String?
)

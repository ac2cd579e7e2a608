/*
 * Optional location values, each defaulting to null, read from the JSON keys named in
 * SerializedName.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class GeographicMetrics(
    @SerializedName("country") val country: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null
)

/*
 * Holds a subscriber profile parsed by Gson. The email and end date may be null, and is_active
 * arrives as an Int rather than a Boolean.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

data class SubscriberProfileResponse(
    @SerializedName("id")
    val id: Int,
    
    @SerializedName("name")
    val name: String,
    
    @SerializedName("email")
    val email: String?,
    
    @SerializedName("subscription_end_date")
    val subscriptionEndDate: String?,
    
    @SerializedName("is_active")
    val isActive: Int
)

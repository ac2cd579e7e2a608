/*
 * Holds subscriber fields; Gson fills id from either the id or the subscriber_id JSON key.
 */
package com.example.ttnbox.auth.models

import com.google.gson.annotations.SerializedName

data class SubscriberInfo(
    @SerializedName(value = "id", alternate = ["subscriber_id"])
    val id: Int,
    val name: String,
    val email: String?,
    val subscription_end_date: String?,
    val is_active: Int
) {
    /**
     * True only when is_active is exactly 1, so 0 or 2 both give false.
     */
    val isActive: Boolean
        get() = is_active == 1
}

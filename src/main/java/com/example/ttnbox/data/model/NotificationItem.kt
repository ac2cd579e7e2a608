package com.example.ttnbox.data.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of the notifications list. priority "high" marks it urgent; icon_type is the name of
 * a [NotificationIconType] constant; relative_time is display text such as "2 hours ago".
 */
data class NotificationItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("priority") val priority: String,
    @SerializedName("icon_type") val iconType: NotificationIconType,
    @SerializedName("relative_time") val relativeTime: String,
    @SerializedName("is_read") val isRead: Boolean
)

/*
 * Lists five notification categories, each naming which icon kind to show.
 */
package com.example.ttnbox.data.model

enum class NotificationIconType {
    SUBSCRIPTION,
    ANNOUNCEMENT,
    UPDATE,
    CONTENT,
    INFO
}

/*
 * Replaces the notification with the same id in _notifications by a copy marked read, then logs
 * that id.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.utils.MetricsManager

internal fun MainActivity.markNotificationAsRead(notification: NotificationItem) {
    val index = _notifications.indexOfFirst { it.id == notification.id }
    // An id that is not in the list changes nothing, but it is still logged.
    if (index >= 0) {
        _notifications[index] = copyWithReadState(notification, true)
    }
    MetricsManager.d("MainActivity", "Notification marked as read: ${notification.id}")
}

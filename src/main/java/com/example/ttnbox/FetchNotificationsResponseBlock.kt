/*
 * Applies a notifications response to MainActivity and clears the loading flag whatever the
 * outcome; a failed response leaves the current list untouched and is logged.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

internal suspend fun fetchNotificationsResponseBlock(
    activity: MainActivity,
    response: Response<List<NotificationItem>>
) {
    activity._isNotificationsLoading.value = false
    if (response.isSuccessful && response.body() != null) {
        // Clearing before addAll replaces the list instead of appending to it.
        activity._notifications.clear()
        activity._notifications.addAll(response.body()!!)
        MetricsManager.d("MainActivity", "Notifications loaded: ${activity._notifications.size}")
    } else {
        MetricsManager.e("MainActivity", "Notifications error: ${response.code()} - ${response.errorBody()?.string()}")
    }
}

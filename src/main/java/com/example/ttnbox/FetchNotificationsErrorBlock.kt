/*
 * Turns off MainActivity's notifications loading flag without touching the loaded list.
 */
package com.example.ttnbox

internal suspend fun fetchNotificationsErrorBlock(activity: MainActivity) {
    activity._isNotificationsLoading.value = false
}

package com.example.ttnbox

import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the notifications for the bell and the panel: the loading flag is set, the request runs
 * on IO, and fetchNotificationsResponseBlock or, when the request throws, fetchNotificationsErrorBlock
 * ends it.
 */
internal fun MainActivity.fetchNotifications() {
    _isNotificationsLoading.value = true
    lifecycleScope.launch {
        try {
            val response = withContext(Dispatchers.IO) { apiService.getNotifications(authToken) }
            fetchNotificationsResponseBlock(this@fetchNotifications, response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "Notifications error: ${e.message}")
            fetchNotificationsErrorBlock(this@fetchNotifications)
        }
    }
}

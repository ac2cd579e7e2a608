/*
 * Fetches channels for one category, or all channels when categoryId is null, through SafeApiCall
 * with 3 as its last argument. It then switches to the main dispatcher before it touches shared
 * state.
 */
package com.example.ttnbox

import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.network.SafeApiCall
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Загрузка каналов для категории (или всех каналов)
 */
suspend fun MainActivity.loadChannelsByCategory(categoryId: Int?) {
    when {
        // Обычная категория
        categoryId != null -> {
            val result = SafeApiCall.execute(
                { apiService.getChannelsByCategory(authToken, categoryId) },
                tokenManager,
                networkStateManager,
                3
            )
            // Category results, including failures, go to applyCategoryChannels with this activity
            // and the id.
            withContext(Dispatchers.Main) {
                applyCategoryChannels(result, this@loadChannelsByCategory, categoryId)
            }
        }
        // Все каналы
        else -> {
            val result = SafeApiCall.execute(
                { apiService.getChannels(authToken) },
                tokenManager,
                networkStateManager,
                3
            )
            withContext(Dispatchers.Main) {
                // Only Success replaces the list, and TokenExpired goes to handleTokenExpired. Any
                // other result leaves the previous channels in place.
                if (result is ApiResult.Success) {
                _channels.clear()
                // A null body clears the list. Entries sort ascending by orderNumber, so 3, 1, 2
                // becomes 1, 2, 3.
                _channels.addAll((result.data ?: emptyList()).sortedBy { it.orderNumber })
                MetricsManager.d("MainActivity", "All channels loaded: ${result.data?.size ?: 0}")
            } else if (result is ApiResult.TokenExpired) {
                    handleTokenExpired()
                }
            }
        }
    }
}

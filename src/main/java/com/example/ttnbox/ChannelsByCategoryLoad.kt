/*
 * Applies a channel-loading result to the activity: an expired token goes to the activity's
 * handler, a success replaces the shared channel list, and other results change nothing.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.ChannelsResponse
import com.example.ttnbox.network.ApiResult
import com.example.ttnbox.utils.MetricsManager

/**
 * Обрабатывает результат загрузки каналов
 */
class ChannelsByCategoryLoad(
    private val result: ApiResult<ChannelsResponse>,
    private val activity: MainActivity,
    private val categoryId: Int?
) {
    fun invokeSuspend() {
        when (result) {
            is ApiResult.TokenExpired -> {
                activity.handleTokenExpired()
            }
            is ApiResult.Success -> {
                // The list is cleared before adding, so a success with no data leaves it empty.
                activity._channels.clear()
                val channels = result.data?.channels ?: emptyList()
                // Сортируем каналы по orderNumber, каналы с orderNumber <= 0 идут в конец
                val sortedChannels = channels.sortedBy { 
                    // For example, orders 3, 0, 1 become 1, 3, 0. The sort is stable, so ties keep
                    // the response order.
                    if (it.orderNumber <= 0) Int.MAX_VALUE else it.orderNumber 
                }
                activity._channels.addAll(sortedChannels)
                MetricsManager.d("MainActivity", "Channels loaded for category $categoryId: ${channels.size}")
            }
            else -> {
            }
        }
    }
}

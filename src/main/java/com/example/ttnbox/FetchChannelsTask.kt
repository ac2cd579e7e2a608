package com.example.ttnbox

import com.example.ttnbox.data.model.ChannelResponse

import retrofit2.Response

/**
 * Задача загрузки каналов
 */
class FetchChannelsTask(
    private val activity: MainActivity,
    private val response: Response<List<ChannelResponse>>
) {
    fun run(): Boolean {
        activity._channels.clear()
        val channels = response.body() ?: emptyList()
        // Сортируем каналы по orderNumber, каналы с orderNumber <= 0 идут в конец
        val sortedChannels = channels.sortedBy { 
            // Example: orders 3, 0, 1, -2 become 1, 3, 0, -2; sortedBy is stable, so ties keep
            // their input order.
            if (it.orderNumber <= 0) Int.MAX_VALUE else it.orderNumber 
        }
        return activity._channels.addAll(sortedChannels)
    }
}

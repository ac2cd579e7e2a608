/*
 * Shows channel search results in one row and maps a clicked result back to its full channel by
 * id.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.ttnbox.data.model.ChannelResponse

class ChannelResultsItem(
    private val channelResults: List<SearchResultItem>,
    private val channels: List<ChannelResponse>,
    private val onChannelClick: (ChannelResponse) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        MobileResultRow("📺 Live Channels", channelResults, true, { result -> 
            val channel = channels.find { it.id == result.id }
            // A result whose id matches no loaded channel is ignored on click.
            if (channel != null) onChannelClick(channel)
        })
    }
}

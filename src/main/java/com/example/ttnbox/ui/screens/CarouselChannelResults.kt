package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.ChannelResponse

/** Live channel row; a clicked result is mapped back to its channel by id. */
internal fun carouselChannelResults(
    channelResults: List<SearchResultItem>,
    channels: List<ChannelResponse>,
    onChannelClick: (ChannelResponse) -> Unit
): @Composable TvLazyListItemScope.() -> Unit = {
    ResultCarouselRow("\ud83d\udcfa Live Channels", channelResults, true, { result ->
        val channel = channels.firstOrNull { it.id == result.id }
        // A result whose id matches no channel is ignored. If ids repeat, the first matching
        // channel wins.
        if (channel != null) {
            onChannelClick(channel)
        }
    })
}

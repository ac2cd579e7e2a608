/*
 * Renders the channel row for one list index. The current, favorite and PIN flags come from the
 * captured state, and each callback is wrapped in a small action object bound to that row's
 * channel.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.utils.SettingsManager

/**
 * Item content of the channel list: renders one [ChannelListItem] for the channel at the given
 * index. Called from the list's items lambda as `ChannelItemContent(...)(this, index)`.
 */
internal class ChannelItemContent(
    private val items: List<ChannelResponse>,
    private val currentChannel: ChannelResponse?,
    private val favoriteChannelIds: Set<Int>,
    private val itemContext: Context,
    private val focusRequesters: Map<Int, FocusRequester>,
    private val onChannelSelected: (ChannelResponse) -> Unit,
    private val onChannelLongPress: (ChannelResponse) -> Unit,
    private val onChannelFocused: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws. The list's item count therefore has to
        // equal items.size.
        val channel = items[index]
        // A null currentChannel highlights no row; otherwise rows match by id, so current id 7
        // marks only the row with id 7. The PIN flag is read from settings for each row, and a
        // missing focusRequesters entry passes null.
        ChannelListItem(
            channel = channel,
            isCurrent = currentChannel != null && currentChannel.id == channel.id,
            isFavorite = favoriteChannelIds.contains(channel.id),
            requiresPin = SettingsManager.channelRequiresPin(itemContext, channel.id),
            onClick = ChannelSelectAction(onChannelSelected, channel),
            onLongClick = ChannelLongPressAction(onChannelLongPress, channel),
            focusRequester = focusRequesters[channel.id],
            onFocused = ChannelFocusAction(onChannelFocused, channel)
        )
    }
}

/*
 * Adds one grid item per channel, using the TV card or the mobile card depending on isTvDevice.
 * Each card gets its favourite flag from favoriteChannelIds and its PIN flag from SettingsManager.
 * A selection either stores the channel in the shared showPinDialogForChannel state or hands it to
 * onChannelClick.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.utils.SettingsManager

// Channel cards of the category grid: a click on a PIN-protected channel opens the PIN dialog instead.
internal fun LazyGridScope.channelGridItems(
    channels: List<ChannelResponse>,
    isTvDevice: Boolean,
    favoriteChannelIds: Set<Int>,
    context: Context,
    focusRequesters: Map<Int, FocusRequester>,
    onChannelFocused: (Int) -> Unit,
    onChannelClick: (ChannelResponse) -> Unit,
    showPinDialogForChannel: MutableState<ChannelResponse?>
) {
    items(channels) { channel ->
        if (isTvDevice) {
            ChannelGridCard(
                channel,
                favoriteChannelIds.contains(channel.id),
                SettingsManager.channelRequiresPin(context, channel.id),
                {
                    // On TV, a click first reports the channel as focused, before either branch
                    // runs.
                    onChannelFocused(channel.id)
                    // The PIN requirement is read again at click time, not taken from the flag
                    // passed to the card.
                    if (SettingsManager.channelRequiresPin(context, channel.id)) {
                        showPinDialogForChannel.value = channel
                    } else {
                        onChannelClick(channel)
                    }
                },
                focusRequesters[channel.id],
                { onChannelFocused(channel.id) }
            )
        } else {
            // The mobile card gets no focus requester and never calls onChannelFocused.
            MobileChannelGridCard(
                channel,
                favoriteChannelIds.contains(channel.id),
                SettingsManager.channelRequiresPin(context, channel.id),
                {
                    if (SettingsManager.channelRequiresPin(context, channel.id)) {
                        showPinDialogForChannel.value = channel
                    } else {
                        onChannelClick(channel)
                    }
                }
            )
        }
    }
}

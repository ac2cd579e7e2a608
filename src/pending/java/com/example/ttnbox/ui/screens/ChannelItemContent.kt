package com.example.ttnbox.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester

import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.utils.SettingsManager

/**
 * Item content of the channel list: renders one [ChannelListItem] for the channel at the given index.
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
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Runs once per row. The skip check below reuses the previous output when scope and index are
     * unchanged.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 1 to 3 carry the state of scope. When the caller left them 0, the composer is
        // asked: 4 means changed, 2 means unchanged.
        if (changed and 0xe == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 4 to 6 do the same for index: 32 means changed, 16 means unchanged.
        if (changed and 0x70 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 2 + 16 + 128, meaning scope and index are unchanged and bit 0 is clear. Anything
        // else renders the row again.
        if (dirty and 0x2db == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            val channel = items[index]
            composer.startReplaceableGroup(-2057522295)
            sourceInformation(composer, "C*706@30529L647:LiveTvScreen.kt#ml76z7")
            val currentChannel = currentChannel
            // Flags compare ids, so a null current channel marks no row, and a channel with no
            // requester gets null.
            ChannelListItem(
                channel,
                currentChannel != null && currentChannel.id == channel.id,
                favoriteChannelIds.contains(channel.id),
                SettingsManager.channelRequiresPin(itemContext, channel.id),
                ChannelSelectAction(onChannelSelected, channel),
                ChannelLongPressAction(onChannelLongPress, channel),
                focusRequesters[channel.id],
                ChannelFocusAction(onChannelFocused, channel),
                null,
                composer,
                8,
                256
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

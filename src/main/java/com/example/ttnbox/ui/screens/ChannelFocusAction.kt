/*
 * Binds one channel to the focus callback, so a row reports focus through a no-argument action
 * carrying that channel's id.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal class ChannelFocusAction(
    private val onChannelFocused: (Int) -> Unit,
    private val channel: ChannelResponse
) : Function0<Unit> {
    override fun invoke() {
        onChannelFocused(channel.id)
    }
}

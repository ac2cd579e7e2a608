/*
 * Binds one channel to the long-press callback, giving that row a no-argument long-click action.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal class ChannelLongPressAction(
    private val onChannelLongPress: (ChannelResponse) -> Unit,
    private val channel: ChannelResponse
) : Function0<Unit> {
    override fun invoke() {
        onChannelLongPress(channel)
    }
}

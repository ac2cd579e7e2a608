/*
 * Binds one channel to the selection callback, giving that row a no-argument click action.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal class ChannelSelectAction(
    private val onChannelSelected: (ChannelResponse) -> Unit,
    private val channel: ChannelResponse
) : Function0<Unit> {
    override fun invoke() {
        onChannelSelected(channel)
    }
}

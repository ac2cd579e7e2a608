/*
 * Turns a per-channel key function into a lookup by index; the keys must stay unique within items.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal class ChannelItemKeyAt(
    private val key: (ChannelResponse) -> Any,
    private val items: List<ChannelResponse>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

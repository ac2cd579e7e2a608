/*
 * Turns a per-channel content-type function into a lookup by index over the captured list.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal class ChannelItemContentTypeAt(
    private val contentType: (ChannelResponse) -> Any?,
    private val items: List<ChannelResponse>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

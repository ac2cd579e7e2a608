/*
 * Content-type function that returns null for every channel, so all rows share one type.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.ChannelResponse

internal object ChannelNullContentType : Function1<ChannelResponse, String?> {
    override fun invoke(it: ChannelResponse): String? {
        return null
    }
}

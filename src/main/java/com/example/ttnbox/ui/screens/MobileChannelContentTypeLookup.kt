/*
 * Maps a list index to a content type by applying contentType to the DvrProgram stored there.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.DvrProgram

private class MobileChannelContentTypeLookup(
    private val contentType: Function1<DvrProgram, Any?>,
    private val items: List<DvrProgram>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(
            items[index]
        )
    }
}

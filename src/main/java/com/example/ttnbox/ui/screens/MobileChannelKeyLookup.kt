/*
 * Maps a list index to a key by applying key to the DvrProgram stored at that index.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.DvrProgram

private class MobileChannelKeyLookup(
    private val key: Function1<DvrProgram, Any>,
    private val items: List<DvrProgram>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(
            items[index]
        )
    }
}

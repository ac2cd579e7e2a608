/*
 * Maps a list index to a content type by applying contentType to the program at that index.
 */
package com.example.ttnbox.ui.screens

private class LegacyChannelContentTypeLookup(
    private val contentType: Function1<CatchupProgram, Any?>,
    private val items: List<CatchupProgram>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(
            items[index]
        )
    }
}

/*
 * Maps a list index to a key by applying key to the program at that index.
 */
package com.example.ttnbox.ui.screens

private class LegacyChannelKeyLookup(
    private val key: Function1<CatchupProgram, Any>,
    private val items: List<CatchupProgram>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(
            items[index]
        )
    }
}

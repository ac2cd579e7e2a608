/*
 * Content-type function that gives null for every CatchupProgram, whatever it holds.
 */
package com.example.ttnbox.ui.screens

private object LegacyChannelNullKey : Function1<CatchupProgram, Nothing?> {

    override fun invoke(item: CatchupProgram): Nothing? {
        return null
    }
}

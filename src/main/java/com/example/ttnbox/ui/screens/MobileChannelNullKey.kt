/*
 * Content-type function that returns null for every DvrProgram, whatever it holds.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.DvrProgram

private object MobileChannelNullKey : Function1<DvrProgram, Nothing?> {

    override fun invoke(item: DvrProgram): Nothing? {
        return null
    }
}

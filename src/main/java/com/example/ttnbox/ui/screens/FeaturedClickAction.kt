/*
 * Binds one featured item to the click callback, giving a no-argument action that passes that
 * item.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.FeaturedContentResponse

internal class FeaturedClickAction(
    private val onFeaturedClick: (FeaturedContentResponse) -> Unit,
    private val item: FeaturedContentResponse,
) : () -> Unit {
    override fun invoke() {
        onFeaturedClick(item)
    }
}

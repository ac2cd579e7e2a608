/*
 * Draws one featured item as a poster card, looked up by index, so the index must lie within
 * items. The card's click is a FeaturedClickAction bound to that item, which hands it to
 * onFeaturedClick.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.FeaturedContentResponse

internal class FeaturedItemContent(
    private val items: List<FeaturedContentResponse>,
    private val onFeaturedClick: (FeaturedContentResponse) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val item = items[index]
        val onClick = FeaturedClickAction(onFeaturedClick, item)
        PosterCard(
            item.displayTitle,
            item.displayImage,
            onClick,
        )
    }
}

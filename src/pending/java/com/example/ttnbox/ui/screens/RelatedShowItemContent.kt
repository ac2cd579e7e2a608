/*
 * Draws the related show at a given index as a card, for use as a lazy list item.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

public class RelatedShowItemContent(
    private val items: List<Any>,
) : @Composable (TvLazyListItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Every element of items must be a TvShow, or this cast throws.
        val relatedShow = items[index] as TvShow
        RelatedShowCard(relatedShow)
    }
}

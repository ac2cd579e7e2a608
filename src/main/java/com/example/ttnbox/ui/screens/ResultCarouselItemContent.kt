/*
 * Draws one carousel entry by index, showing a channel card or a poster card according to the
 * flag, and passes the clicked item to the callback.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class ResultCarouselItemContent(private val items: List<*>, private val isChannel: Boolean, private val onItemClick: (SearchResultItem) -> Unit) {
    @Composable
    fun invoke(
        itemScope: TvLazyListItemScope,
        index: Int
    ) {
        // Throws ClassCastException if the element is not a SearchResultItem.
        val item = items.get(index) as SearchResultItem
        if (isChannel) {
            ChannelCard(item, onClick = { onItemClick(item) })
        } else {
            PosterCard(item, onClick = { onItemClick(item) })
        }
    }
}

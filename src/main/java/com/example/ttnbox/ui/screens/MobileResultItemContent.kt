/*
 * Renders one lazy-list entry by casting the item at the given index to SearchResultItem and
 * showing it as a MobileSearchCard whose click reports that result.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class MobileResultItemContent(
    val items: List<Any>,
    val isChannel: Boolean,
    val onItemClick: (SearchResultItem) -> Unit
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // Throws ClassCastException if the item at p2 is not a SearchResultItem.
        val result = items[p2] as SearchResultItem
        MobileSearchCard(
            result = result,
            isChannel = isChannel,
            onClick = remember(onItemClick, result) { ResultClickAction(onItemClick, result) }
        )
    }
}

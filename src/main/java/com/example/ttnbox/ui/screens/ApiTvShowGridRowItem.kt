package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.TvShowGridItem

/** The show at an index of a poster row, as its poster card. */
internal class ApiTvShowGridRowItem(
    private val items: List<Any?>,
    private val onShowClick: (TvShowGridItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Throws ClassCastException if this slot holds anything other than a TvShowGridItem.
        val item = items[index] as TvShowGridItem
        // Rebuilt when the item or the callback changes.
        val onClick = remember(item, onShowClick) { { onShowClick(item) } }
        ApiTvShowPosterCard(item, onClick)
    }
}

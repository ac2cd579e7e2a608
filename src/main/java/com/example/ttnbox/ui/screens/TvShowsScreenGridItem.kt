package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.TvShowGridItem
import com.example.ttnbox.data.model.TvShowsGrid

/** One grid of the TV shows page as a row of show posters; a poster reports its show's id. */
internal class TvShowsScreenGridItem(
    private val items: List<Any?>,
    private val onShowClickById: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Throws ClassCastException if this slot holds anything other than a TvShowsGrid.
        val gridItem = items[index] as TvShowsGrid
        // A null title falls back to "TV Shows", and null items become an empty row.
        val title = gridItem.title ?: "TV Shows"
        val gridItems = gridItem.items ?: emptyList()
        // Only the callback is a key, because the lambda receives the show as its argument and
        // reads its id at click time.
        val onShowClick = remember(onShowClickById) { { it: TvShowGridItem -> onShowClickById(it.id) } }
        ApiTvShowGridRow(title, gridItems, onShowClick)
    }
}

/*
 * Returns a TV lazy-list item lambda that shows the grid at an index as a series row, turning each
 * clicked grid item into a Series before passing it on.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.GridItem

@Composable
internal fun SeriesScreenGridItemContent(
    items: List<ContentGrid>,
    onSeriesClick: (Series) -> Unit,
) = @Composable { scope: TvLazyListItemScope, index: Int ->
    val grid = items[index]
    val title = grid.title ?: "Series"
    val gridItems = grid.items ?: emptyList()
    // Keyed on onSeriesClick, so the converting wrapper is rebuilt only when that callback
    // changes.
    val onClick = remember(onSeriesClick) {
        { gridItem: GridItem ->
            onSeriesClick(gridItem.toSeries())
        }
    }
    ApiSeriesGridRow(title = title, items = gridItems, onSeriesClick = onClick)
}

/*
 * Returns a lazy-list item lambda that looks up the grid at the given index, which must be within
 * items, and shows it as a titled series row.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.ttnbox.data.model.ContentGrid

@Composable
internal fun MobileSeriesGridItemContent(
    items: List<ContentGrid>,
    onSeriesClick: (Series) -> Unit,
) = @Composable { scope: LazyItemScope, index: Int ->
    val grid = items[index]
    val title = grid.title ?: "Series"
    val gridItems = grid.items ?: emptyList()
    // Remembered with onSeriesClick as key, so the row keeps the same wrapper until the callback
    // changes.
    val onClick = remember(onSeriesClick) { { s: Series -> onSeriesClick(s) } }
    MobileSeriesGridRow(title = title, items = gridItems, onSeriesClick = onClick)
}

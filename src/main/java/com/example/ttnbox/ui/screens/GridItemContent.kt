/*
 * Renders one grid section by index, handing ApiGridSection the grid and a click handler built
 * from the play callback.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.ContentGrid

class GridItemContent(
    private val grids: List<ContentGrid>,
    private val onPlayContent: (Int, String) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        val grid = grids[index]
        // Kept across recompositions and rebuilt only when onPlayContent changes.
        val onItemPlay = remember(onPlayContent) { GridItemClickHandler(onPlayContent) }
        ApiGridSection(grid, onItemPlay)
    }
}

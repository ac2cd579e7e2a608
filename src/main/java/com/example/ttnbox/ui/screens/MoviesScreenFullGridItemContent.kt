/*
 * Renders the ContentGrid at index as an ApiMovieGridRow for TV lists, titled "Movies" when its
 * title is null.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.Movie

// Item content for the movies TvLazyColumn: movie grid rows.
@Composable
internal fun TvLazyListItemScope.MoviesScreenFullGridItemContent(
    items: List<ContentGrid>,
    index: Int,
    onMovieClick: (Movie) -> Unit
) {
    val grid = items[index]
    // A grid with a null or empty item list emits nothing for this index.
    if (!grid.items.isNullOrEmpty()) {
        ApiMovieGridRow(
            title = grid.title ?: "Movies",
            items = grid.items,
            onMovieClick = remember(onMovieClick) { MovieGridItemClick(onMovieClick) }
        )
    }
}

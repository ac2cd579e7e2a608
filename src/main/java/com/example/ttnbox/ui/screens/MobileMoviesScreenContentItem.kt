/*
 * Renders the ContentGrid at index as a MobileMovieGridRow titled "Movies" when its title is null;
 * a null or empty item list renders nothing.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.Movie

// Item content for movies LazyColumn: movie grid rows.
@Composable
internal fun LazyItemScope.MobileMoviesScreenContentItem(
    items: List<ContentGrid>,
    index: Int,
    onMovieClick: (Movie) -> Unit
) {
    val grid = items[index]
    if (!grid.items.isNullOrEmpty()) {
        // Remembered per callback, so recompositions reuse one adapter lambda.
        MobileMovieGridRow(
            title = grid.title ?: "Movies",
            items = grid.items,
            onMovieClick = remember(onMovieClick) { MovieGridItemClick(onMovieClick) }
        )
    }
}

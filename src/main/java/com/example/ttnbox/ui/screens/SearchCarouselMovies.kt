/*
 * Builds the Movies carousel row from movie search results. A clicked result is matched by id
 * against the loaded movies and opens that Movie, otherwise navigation runs with the result's own
 * fields.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.Movie

// ===== MOVIES CAROUSEL =====
class SearchCarouselMovies(
    val movieResults: List<SearchResultItem>,
    val movies: List<Movie>,
    val onMovieClick: (Movie) -> Unit,
    val onNavigateToMovie: (Int, String, String?) -> Unit
) {
    @Composable
    operator fun invoke(p1: TvLazyListItemScope) {
        ResultCarouselRow(
            title = "🎬 Movies",
            items = movieResults,
            isChannel = false,
            onItemClick = { result ->
                // Results not in the loaded movie list are opened by id, title and image
                val movie = movies.find { it.id == result.id }
                if (movie != null) onMovieClick(movie)
                else onNavigateToMovie(result.id, result.title, result.imageUrl)
            }
        )
    }
}

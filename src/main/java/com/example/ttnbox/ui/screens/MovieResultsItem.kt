/*
 * Shows movie search results in one row, and a click hands the full movie to onMovieClick when its
 * id is found in movies.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.ttnbox.data.model.Movie

class MovieResultsItem(
    private val movieResults: List<SearchResultItem>,
    private val movies: List<Movie>,
    private val onMovieClick: (Movie) -> Unit,
    private val onNavigateToMovie: (Int, String, String?) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        MobileResultRow("🎬 Movies", movieResults, false, { result -> 
            // Movies not in the loaded list are opened by id instead
            val movie = movies.find { it.id == result.id }
            if (movie != null) onMovieClick(movie)
            else onNavigateToMovie(result.id, result.title, result.imageUrl)
        })
    }
}

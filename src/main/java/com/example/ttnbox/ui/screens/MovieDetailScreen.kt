package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.Movie

/**
 * One movie's detail. [movie] is the selected movie, which may be null or lack details;
 * [movieId] is the id the route was opened with.
 */
@Composable
fun MovieDetailScreen(
    movieId: Int,
    movie: Movie?,
    allMovies: List<Movie>,
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    onRelatedMovieClick: (Movie) -> Unit,
    onRequestPlayback: (movie: Movie, callback: (String?) -> Unit) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("MovieDetailScreen")
    )
}

package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie

/**
 * The movies page. On each entry it fetches the page data, and the first page of movies when
 * none are loaded yet.
 */
@Composable
fun MoviesScreen(
    movies: List<Movie>,
    moviesPageData: HomePageResponse?,
    moviesPageGrids: List<ContentGrid>,
    onFetchMovies: (page: Int) -> Unit,
    onFetchMoviesPage: () -> Unit,
    onMovieClick: (Movie) -> Unit,
    onBackPress: () -> Unit,
    onRequestMovieStream: (movie: Movie, callback: (String?) -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(Unit) {
        onFetchMoviesPage()
        if (movies.isEmpty()) onFetchMovies(1)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("MoviesScreen")
    )
}

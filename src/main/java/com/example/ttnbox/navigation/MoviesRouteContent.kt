/*
 * Builds the composable content for the movies navigation destination by wiring MoviesScreen to
 * the caller's data, callbacks and the nav controller. Clicking a movie records the selection
 * before navigating to its detail route. Playing a movie asks for a stream URL through a callback
 * and opens the player only when a non-null URL comes back. The animation scope and back stack
 * entry are ignored.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.ui.screens.MoviesScreen

/**
 * This is a plain function that returns the composable lambda, so the lambda captures the argument
 * values passed here. The player title falls back to "Movie" when the name is null, and the
 * content type is always "movie".
 */
fun MoviesRouteContent(
    movies: List<Movie>,
    moviesPageData: HomePageResponse?,
    moviesPageGrids: List<ContentGrid>,
    onFetchMovies: (Int) -> Unit,
    onFetchMoviesPage: () -> Unit,
    onSelectMovie: (Movie) -> Unit,
    navController: NavHostController,
    onRequestMovieStream: (Movie, (String?) -> Unit) -> Unit,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    // Keep the page-fetch callback stable across recompositions while onFetchMovies is unchanged
    val fetchMovies = remember(onFetchMovies) {
        { page: Int -> onFetchMovies(page) }
    }
    MoviesScreen(
        movies = movies,
        moviesPageData = moviesPageData,
        moviesPageGrids = moviesPageGrids,
        onFetchMovies = fetchMovies,
        onFetchMoviesPage = onFetchMoviesPage,
        onMovieClick = { movie ->
            onSelectMovie(movie)
            navController.navigate(Screen.MovieDetail.createRoute(movie.id))
        },
        onBackPress = { navController.navigateUp() },
        onPlayMovie = { movie ->
            onRequestMovieStream(movie) { streamUrl ->
                if (streamUrl != null) navController.navigate(
                    Screen.MoviePlayer.createRoute(
                        streamUrl = streamUrl,
                        title = movie.name ?: "Movie",
                        posterUrl = movie.poster,
                        subtitles = movie.subtitles,
                        contentId = movie.id,
                        contentType = "movie"
                    )
                )
            }
        },
    )
}

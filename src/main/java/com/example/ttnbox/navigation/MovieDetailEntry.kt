package com.example.ttnbox.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.ui.screens.MovieDetailScreen
import com.example.ttnbox.utils.MetricsManager

/**
 * Helper class to manage MovieDetail screen entry.
 */
@Suppress("LongParameterList") // Required parameters for movie detail state and actions
internal class MovieDetailEntry(
    private val selectedMovie: Movie?,
    private val movies: List<Movie>,
    private val onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    private val onSelectMovie: (Movie) -> Unit,
    private val onRequestMovieStream: (Movie, (String?) -> Unit) -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing bundle or missing "movieId" argument both yield 0, which matches no list entry
        // unless a movie has id 0.
        val movieId = backStackEntry.arguments?.getInt("movieId") ?: 0
        // The selection counts only when it is this entry's movie (a related movie's entry above
        // this one leaves the selection on that movie); movie is null when neither source has it.
        val selected = selectedMovie?.takeIf { it.id == movieId }
        val movie = selected ?: movies.firstOrNull { it.id == movieId }

        // Fetch full movie details with subtitles if not already loaded
        LaunchedEffect(movieId) {
            // Also true when there is no selection of this movie; a null fullMovie leaves the
            // selection unchanged.
            if (selected?.subtitles.isNullOrEmpty()) {
                MetricsManager.d("AppNavigation", "Fetching movie details for subtitles: movieId=$movieId")
                onFetchMovieDetails(movieId) { fullMovie ->
                    if (fullMovie != null) {
                        MetricsManager.d("AppNavigation", "Movie details loaded with subtitles: ${fullMovie.subtitles}")
                        onSelectMovie(fullMovie)
                    }
                }
            }
        }

        MovieDetailScreen(
            movie = movie,
            allMovies = movies,
            onPlayClick = { startPos -> playMovie(selected, movie, startPos) },
            onRelatedMovieClick = { related ->
                // A related movie gets its own entry, so back returns to this one.
                onSelectMovie(related)
                navController.navigate(Screen.MovieDetail.createRoute(related.id))
            },
            onBackPressed = { navController.popBackStack() }
        )
    }

    private fun playMovie(selectedMovie: com.example.ttnbox.data.model.Movie?, movie: com.example.ttnbox.data.model.Movie?, startPos: Long) {
        // Prefers the selection, which may be the fuller copy from the details fetch, over the
        // list lookup.
        val currentMovie = selectedMovie ?: movie
        MetricsManager.d("AppNavigation", "Play clicked - selectedMovie: ${selectedMovie?.name}, movie: ${movie?.name}, currentMovie: ${currentMovie?.name}, startPosition: $startPos")
        MetricsManager.d("AppNavigation", "Subtitles: ${currentMovie?.subtitles}")
        if (currentMovie != null) {
            MetricsManager.d("AppNavigation", "Requesting stream for movie id: ${currentMovie.id}")
            // Navigation happens only inside the callback, so nothing moves until a stream URL is
            // delivered; a callback that never fires leaves the user here.
            onRequestMovieStream(currentMovie) { streamUrl ->
                MetricsManager.d("AppNavigation", "Stream URL received: $streamUrl")
                if (streamUrl != null) navController.navigate(
                    Screen.MoviePlayer.createRoute(
                        streamUrl = streamUrl,
                        title = currentMovie.name ?: "Movie",
                        posterUrl = currentMovie.poster,
                        subtitles = currentMovie.subtitles,
                        contentId = currentMovie.id,
                        contentType = "movie",
                        initialPosition = startPos
                    )
                )
            }
        } else {
            // Play does nothing visible in this case; only the log records it.
            Log.e("AppNavigation", "ERROR: No movie available to play!")
        }
    }
}

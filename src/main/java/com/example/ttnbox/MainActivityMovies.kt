package com.example.ttnbox

import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.data.model.ContentTypes
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The movies' requests of the screens (movie list, details, stream) and the resume of a
 * Continue Watching item. Each request runs on IO and its result is applied on Main.
 */

/** GET api/v1/movies (the whole list, the service does not page it) into _movies. */
internal suspend fun MainActivity.fetchMovies(page: Int) {
    try {
        val response = withContext(Dispatchers.IO) { apiService.getMoviesList(authToken) }
        FetchMoviesBlock(response, page, this)(lifecycleScope)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        MetricsManager.e("MainActivity", "Movies error: ${e.message}")
    }
}

/** GET api/v1/movies/{id}; [onMovieLoaded] gets the movie, or null when it can't be had. */
internal suspend fun MainActivity.fetchMovieDetails(movieId: Int, onMovieLoaded: (Movie?) -> Unit) {
    try {
        val response = withContext(Dispatchers.IO) { apiService.getMovieById(authToken, movieId) }
        FetchMovieDetailsBlock(response, onMovieLoaded)(lifecycleScope)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        MetricsManager.e("MainActivity", "Movie details request error: ${e.message}")
        FetchMovieDetailsFallbackBlock(onMovieLoaded)(lifecycleScope)
    }
}

/** POST api/v1/movies/stream; [onStreamReady] gets the URL the service generated. */
internal suspend fun MainActivity.requestMovieStream(movie: Movie, onStreamReady: (String) -> Unit) {
    try {
        val response = withContext(Dispatchers.IO) {
            apiService.getMovieStream(authToken, mapOf("movie_id" to movie.id))
        }
        handleMovieStreamResponse(response, movie, onStreamReady, this)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        showMovieStreamError(this, e)
    }
}

/**
 * A Continue Watching item chosen: a fresh stream for it, then the player at the saved
 * position. Movies, web-series episodes and TV show episodes have a resume path; a catch-up
 * programme plays its saved stream again.
 */
internal fun MainActivity.resumeContinueWatching(progress: WatchProgress) {
    lifecycleScope.launch {
        when (progress.contentType) {
            "movie" -> try {
                val response = withContext(Dispatchers.IO) {
                    apiService.getMovieStream(authToken, mapOf("movie_id" to progress.contentId))
                }
                navigateToMoviePlayer(
                    response, progress.position, progress.title, progress.posterUrl, progress.contentId,
                    this@resumeContinueWatching
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                reportMovieStreamRequestError(e, this@resumeContinueWatching)
            }
            "episode" -> try {
                val response = withContext(Dispatchers.IO) {
                    apiService.generateEpisodeStream(authToken, mapOf("episode_id" to progress.contentId))
                }
                resumeEpisodeStream(response, response.body(), progress)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                reportEpisodeStreamRequestError(e, this@resumeContinueWatching)
            }
            // TV show episodes play as "tv_episode" (TvShowDetailContent) and have their own stream.
            "tv_episode" -> requestTvShowEpisodeStream(progress.contentId) { streamUrl, subtitles ->
                navController.navigate(
                    Screen.MoviePlayer.createRoute(
                        streamUrl, progress.displayTitle, progress.posterUrl, subtitles, progress.contentId,
                        "tv_episode", progress.position
                    )
                )
            }
            // A catch-up programme resumes on the recording's stream that it was saved with.
            ContentTypes.CATCHUP -> progress.streamUrl?.takeIf { it.isNotEmpty() }?.let { streamUrl ->
                navController.navigate(
                    Screen.MoviePlayer.createRoute(
                        streamUrl, progress.displayTitle, progress.posterUrl, contentId = progress.contentId,
                        contentType = ContentTypes.CATCHUP, initialPosition = progress.position
                    )
                )
            }
            else -> MetricsManager.w("MainActivity", "No resume path for ${progress.contentType} ${progress.contentId}")
        }
    }
}

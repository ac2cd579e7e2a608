/*
 * Handles a movie details response. When the call succeeds and the body's success flag is true, it
 * logs selected fields and passes the data to the callback; otherwise it logs the status code and
 * error body and passes null, so the callback runs once per invoke.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.MovieDetailsResponse
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class FetchMovieDetailsBlock(
    private val response: Response<MovieDetailsResponse>,
    private val onMovieLoaded: (Movie?) -> Unit
) {
    operator fun invoke(scope: CoroutineScope) {
        // A 2xx status alone is not enough: a null body or a false success flag takes the error
        // branch.
        if (response.isSuccessful && response.body()?.success == true) {
            val movie = response.body()?.data
            MetricsManager.d("MainActivity", "Movie details loaded: ${movie?.name}")
            // take(50) limits the logged description to its first 50 characters.
            MetricsManager.d("MainActivity", "  - description: ${movie?.description?.take(50)}...")
            MetricsManager.d("MainActivity", "  - duration: ${movie?.duration}")
            MetricsManager.d("MainActivity", "  - year: ${movie?.year}")
            MetricsManager.d("MainActivity", "  - genres: ${movie?.genres?.map { it.name }}")
            MetricsManager.d("MainActivity", "  - imdb_rating: ${movie?.imdb_rating}")
            MetricsManager.d("MainActivity", "  - subtitles: ${movie?.subtitles}")
            // The data can still be null here, so the callback may receive null even on success.
            onMovieLoaded(movie)
            return
        } else {
            MetricsManager.e("MainActivity", "Movie details error: ${response.code()} - ${response.errorBody()?.string()}")
            onMovieLoaded(null)
        }
    }
}

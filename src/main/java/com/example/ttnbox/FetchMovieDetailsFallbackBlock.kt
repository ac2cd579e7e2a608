/*
 * Reports a failed movie details load by passing null to the callback.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.Movie
import kotlinx.coroutines.CoroutineScope

internal class FetchMovieDetailsFallbackBlock(
    private val onMovieLoaded: (Movie?) -> Unit
) {
    operator fun invoke(scope: CoroutineScope) {
        onMovieLoaded(null)
    }
}

/*
 * Clears the stored watch progress of a movie, keyed by its id and the "movie" type tag.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.utils.WatchProgressManager

internal suspend fun clearMovieProgress(context: Context, movie: Movie) {
    WatchProgressManager.clearProgress(context, movie.id, "movie")
}

/*
 * Adapts a Movie click callback for grid rows by converting each clicked GridItem with toMovie.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.Movie

internal fun MovieGridItemClick(onMovieClick: (Movie) -> Unit): (GridItem) -> Unit {
    return { gridItem ->
        onMovieClick(gridItem.toMovie())
    }
}

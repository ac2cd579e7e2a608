/*
 * Reply for TV shows in one genre: a success flag, nullable grid items and nullable pagination.
 */
package com.example.ttnbox.data.model

data class TvShowsByGenreResponse(
    val success: Boolean,
    val data: List<TvShowGridItem>?,
    val pagination: TvShowPagination?
)

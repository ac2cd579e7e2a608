/*
 * Groups favorites into two separate lists, FavoriteChannel entries and FavoriteMovie entries.
 */
package com.example.ttnbox.data.model

data class FavoritesResponse(
    val channels: List<FavoriteChannel>,
    val movies: List<FavoriteMovie>
)

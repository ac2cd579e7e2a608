/*
 * One titled grid of TV show items, where every field may be null.
 */
package com.example.ttnbox.data.model

data class TvShowsGrid(
    val id: String?,
    val title: String?,
    val type: String?,
    val items: List<TvShowGridItem>?
)

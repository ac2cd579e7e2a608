/*
 * TV shows page content: an optional hero section plus an optional list of grids.
 */
package com.example.ttnbox.data.model

data class TvShowsPageData(
    val hero: TvShowsHero?,
    val grids: List<TvShowsGrid>?
)

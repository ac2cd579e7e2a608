package com.example.ttnbox.data.model

// TV Shows models
data class TvShowsHero(
    val type: String?,
    val items: List<TvShowHeroItem>?
)

package com.example.ttnbox.data.model

// TV Shows Search/List Response
data class TvShowSearchResponse(
    val success: Boolean,
    val data: List<TvShowGridItem>?
)

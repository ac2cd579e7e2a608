package com.example.ttnbox.data.model

// --- API Responses ---

data class TvShowsPageResponse(
    val success: Boolean,
    val data: TvShowsPageData?
)

package com.example.ttnbox.data.model

// Info about a TV show
data class TvShowInfo(
    val id: Int,
    val name: String,
    val poster: String?
)

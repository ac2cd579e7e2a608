package com.example.ttnbox.data.model

/**
 * Hero section response structure
 */
data class HeroSection(
    val type: String,
    val items: List<HeroItem>?
)

/*
 * Home page data: an optional hero section and an optional list of content grids.
 */
package com.example.ttnbox.data.model

data class HomePageResponse(
    val hero: HeroSection?,
    val grids: List<ContentGrid>?
)

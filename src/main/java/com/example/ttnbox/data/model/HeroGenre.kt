/*
 * Holds a genre's id and name, both nullable, listed in HeroItem.genres.
 */
package com.example.ttnbox.data.model

data class HeroGenre(
    val id: Int?,
    val name: String?
)

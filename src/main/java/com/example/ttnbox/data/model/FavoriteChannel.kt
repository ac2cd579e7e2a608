/*
 * Pairs a favorite channel's numeric id with its name.
 */
package com.example.ttnbox.data.model

data class FavoriteChannel(
    val id: Int,
    val name: String
)

/*
 * One episode's season, number and display fields; description and release date may be null.
 */
package com.example.ttnbox.ui.screens

data class Episode(
    val id: Int,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val title: String,
    val description: String?,
    val duration: String,
    val releaseDate: String?,
    val thumbnail: String
)

/*
 * Immutable record of one episode; episodeCode, rating and subtitles default to null, and
 * subtitles maps string keys to string values.
 */
package com.example.ttnbox.ui.screens

data class TvShowEpisode(
    val id: Int,
    val episodeNumber: Int,
    val episodeCode: String? = null,
    val title: String,
    val description: String?,
    val duration: Int,
    val airDate: String?,
    val thumbnail: String?,
    val rating: String? = null,
    val subtitles: Map<String, String>? = null
)

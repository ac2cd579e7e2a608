/*
 * Models one movie record with mostly nullable metadata, its language and genre list, and chooses
 * which image to show as a banner.
 */
package com.example.ttnbox.data.model

data class Movie(
    val id: Int,
    val name: String,
    val description: String?,
    val year: Int?,
    val poster: String,
    val banner: String? = null,
    val director: String,
    val actors: String,
    val source_uri: String?,
    val subtitles: Map<String, String>?,
    val language_id: Int?,
    val created_at: String?,
    val updated_at: String?,
    val language: Language?,
    val genres: List<MovieGenre>?,
    val imdb_rating: Double?,
    val duration: Int?
) {
    /**
     * Because poster is non-null, a movie lacking a banner still yields an image.
     */
    fun getDisplayBanner(): String? {
        // If banner is null or empty, fallback to poster
        return if (banner.isNullOrEmpty()) poster else banner
    }
}

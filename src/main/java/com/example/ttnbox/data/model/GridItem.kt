/*
 * Holds one grid entry as Gson reads it from JSON, with every field but id nullable; the getters
 * below pick display text, images and a content type from whichever fields are set.
 */
package com.example.ttnbox.data.model

import com.google.gson.annotations.JsonAdapter

data class GridItem(
    val id: Int,
    val name: String?,
    val title: String?,
    val description: String?,
    val poster: String?,
    val banner: String?,
    val logo: String?,
    val image: String?,
    val thumbnail: String?,
    val year: Int?,
    val imdb_rating: Double?,
    val duration: Int?,
    @JsonAdapter(FlexibleLanguageDeserializer::class)
    val language: FlexibleLanguage?,
    val genres: List<GridItemGenre>?,
    val category: GridItemCategory?,
    val category_id: Int?,
    val is_hd: Boolean?,
    val has_dvr: Boolean?,
    val is_featured: Boolean?,
    val total_seasons: Int?,
    val total_episodes: Int?,
    val program_id: String?,
    val channel: GridItemChannel?,
    val latest_episode_date: String?,
    val first_episode_date: String?,
    val content_type: String? = null
) {
    val displayName: String get() = name ?: title ?: "Unknown"
    val displayImage: String? get() = poster ?: logo ?: image ?: thumbnail
    /**
     * An empty banner is skipped like a null, but empty poster, image or thumbnail strings are
     * still returned.
     */
    val displayBanner: String? get() = banner?.takeIf { it.isNotEmpty() } ?: poster ?: image ?: thumbnail
    
    /**
     * An explicit content_type wins; otherwise the checks run in order, so an item with logo,
     * category and category_id counts as a channel even if it has seasons.
     */
    val contentType: String get() {
        return when {
            content_type != null -> content_type
            logo != null && category != null && category_id != null -> "channel"
            total_seasons != null && total_seasons > 0 -> "series"
            program_id != null -> "catchup"
            else -> "movie"
        }
    }
    
    val languageDisplay: String? get() = language?.getDisplayName()
}

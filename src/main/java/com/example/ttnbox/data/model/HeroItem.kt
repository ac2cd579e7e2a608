package com.example.ttnbox.data.model

/**
 * Individual hero item
 */
data class HeroItem(
    val id: Int,
    val title: String?,  // Can be null, name is fallback
    val name: String?,
    val description: String?,
    val image_url: String?,
    val banner_url: String?,
    val poster: String?,
    val banner: String?,
    val content_type: String?,
    val content_id: Int?,
    val action_url: String?,
    val genres: List<HeroGenre>?,
    val watch: String?,
    val year: Int?,
    val imdb_rating: String?,  // 是 String 不是 Double
    val total_seasons: Int?,
    val total_episodes: Int?,
    val language: HeroLanguage?
) {
    // Get the display title (prefer title over name)
    val displayTitle: String get() = title ?: name ?: "Unknown"
    
    // Get the display image (be aggressive about fallbacks)
    val displayImage: String get() = image_url ?: poster ?: banner_url ?: banner ?: ""
    
    // Get the display banner (be aggressive about fallbacks)
    val displayBanner: String get() = banner_url ?: banner ?: image_url ?: poster ?: ""
    
    // Get the effective content ID (prefer content_id over id)
    val effectiveContentId: Int get() = content_id ?: id
}

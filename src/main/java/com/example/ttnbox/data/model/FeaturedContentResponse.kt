/*
 * Holds one featured entry's raw fields plus computed getters that choose which title, image and
 * banner to display.
 */
package com.example.ttnbox.data.model

data class FeaturedContentResponse(
    val id: Int,
    val title: String,
    val description: String,
    val image_url: String,
    val banner_url: String,
    val content_type: String,
    val content_id: Int,
    val content_title: String,
    val priority: Int,
    val action_type: String,
    val action_url: String,
    val metadata: Map<String, Any>?,
    val featured_until: String,
    val created_at: String
) {
    // Display helpers; the banner falls back to the image when empty
    val displayTitle: String get() = title
    val displayImage: String get() = image_url
    /**
     * Only an exactly empty banner_url falls back, so a banner of just spaces is returned
     * unchanged.
     */
    val displayBanner: String get() = if (banner_url.isEmpty()) image_url else banner_url
}

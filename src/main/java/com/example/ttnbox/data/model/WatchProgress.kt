/*
 * Holds one resume point for played content plus the metadata a Continue Watching row needs, and
 * derives that row's display strings. Each computed property is recalculated from the constructor
 * values on every read.
 */
package com.example.ttnbox.data.model

// WatchProgress with additional metadata for Continue Watching
data class WatchProgress(
    val contentId: Int,
    val contentType: String, // e.g. "episode"
    val position: Long, // in milliseconds
    val duration: Long, // in milliseconds
    val percentage: Int,
    val lastWatched: Long, // timestamp
    val isCompleted: Boolean = false,
    
    // Content metadata for Continue Watching display
    val title: String = "",
    val posterUrl: String = "",
    val backdropUrl: String = "",
    
    // TV show specific
    val seriesId: Int? = null,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    
    // Stream info for resume
    val streamUrl: String? = null
) {
    /**
     * Episodes with series name, season and episode number all set read like "Show - S2E5"; if any
     * of them is null, episodeTitle is used, then title.
     */
    val displayTitle: String
        get() = when (contentType) {
            "episode" -> {
                if (seriesName != null && seasonNumber != null && episodeNumber != null) {
                    "$seriesName - S${seasonNumber}E${episodeNumber}"
                } else {
                    episodeTitle ?: title
                }
            }
            else -> title
        }
    
    val subtitle: String
        get() = when (contentType) {
            "episode" -> episodeTitle ?: "$percentage% watched"
            else -> "$percentage% watched"
        }
    
    val remainingTime: String
        get() {
            val remaining = duration - position
            // Integer division truncates, so 5,399,000 ms left gives 89 minutes.
            val remainingMinutes = (remaining / 1000 / 60).toInt() // milliseconds to minutes
            // Only above 60 switches to hours, so exactly 60 stays "60m left" while 125 becomes
            // "2h 5m left".
            return if (remainingMinutes > 60) {
                val hours = remainingMinutes / 60
                val minutes = remainingMinutes % 60
                "${hours}h ${minutes}m left"
            } else {
                "${remainingMinutes}m left"
            }
        }
    
    /**
     * The range is inclusive, so 89 passes but 90 does not, and a completed item is hidden
     * whatever its percentage.
     */
    fun shouldShowInContinueWatching(): Boolean {
        // Show if watched between 2% and 90%
        return percentage in 2..89 && !isCompleted
    }
}

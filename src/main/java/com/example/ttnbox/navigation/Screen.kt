package com.example.ttnbox.navigation

import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The NavHost routes. [route] is the pattern a destination is registered under; the destinations
 * with arguments build a concrete route with `createRoute`.
 */
sealed class Screen(val route: String) {
    data object Home : Screen("home")

    /** Both arguments are optional: directPlay defaults to false and categoryId to -1 (none). */
    data object LiveTv : Screen("live_tv?directPlay={directPlay}&categoryId={categoryId}") {
        fun createRoute(directPlay: Boolean = false, categoryId: Int = -1): String =
            "live_tv?directPlay=$directPlay&categoryId=$categoryId"
    }

    /** Spaces in the name travel as underscores; the destination turns them back into spaces. */
    data object Category : Screen("category/{categoryId}/{categoryName}") {
        fun createRoute(categoryId: Int, categoryName: String): String =
            "category/$categoryId/${Uri.encode(categoryName.replace(" ", "_"))}"
    }

    data object Movies : Screen("movies")

    data object MovieDetail : Screen("movie_detail/{movieId}") {
        fun createRoute(movieId: Int): String = "movie_detail/$movieId"
    }

    data object Series : Screen("series")

    data object SeriesDetail : Screen("series_detail/{seriesId}") {
        fun createRoute(seriesId: Int): String = "series_detail/$seriesId"
    }

    data object TvShows : Screen("tv_shows")

    data object TvShowDetail : Screen("tv_show_detail/{showId}") {
        fun createRoute(showId: Int): String = "tv_show_detail/$showId"
    }

    data object Catchup : Screen("catchup")
    data object Settings : Screen("settings")
    data object Search : Screen("search")

    /**
     * Full-screen player. The stream and poster URLs travel Base64 (URL-safe) encoded, so that no
     * character of theirs can break the route, and are read back with [decodeUrl]; the title is
     * Uri-encoded and the subtitles (language to URL) travel as Uri-encoded JSON, read back with
     * [decodeSubtitles].
     */
    data object MoviePlayer : Screen(
        "movie_player/{streamUrl}/{title}?posterUrl={posterUrl}&subtitlesJson={subtitlesJson}" +
            "&contentId={contentId}&contentType={contentType}&initialPosition={initialPosition}"
    ) {
        private const val URL_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        fun createRoute(
            streamUrl: String,
            title: String,
            posterUrl: String? = null,
            subtitles: Map<String, String>? = null,
            contentId: Int = 0,
            contentType: String = "movie",
            initialPosition: Long = 0L
        ): String {
            val subtitlesJson = if (subtitles.isNullOrEmpty()) "" else Gson().toJson(subtitles)
            return "movie_player/${encodeUrl(streamUrl)}/${Uri.encode(title)}" +
                "?posterUrl=${encodeUrl(posterUrl ?: "")}&subtitlesJson=${Uri.encode(subtitlesJson)}" +
                "&contentId=$contentId&contentType=${Uri.encode(contentType)}&initialPosition=$initialPosition"
        }

        private fun encodeUrl(url: String): String =
            Base64.encodeToString(url.toByteArray(Charsets.UTF_8), URL_FLAGS)

        /** Reverses the encoding of a URL argument; an empty argument gives an empty string. */
        fun decodeUrl(encoded: String): String =
            String(Base64.decode(encoded, URL_FLAGS), Charsets.UTF_8)

        /** The subtitles map of the route, or null when it carried none. */
        fun decodeSubtitles(encoded: String): Map<String, String>? {
            if (encoded.isEmpty()) return null
            return Gson().fromJson(encoded, object : TypeToken<Map<String, String>>() {}.type)
        }
    }
}

/*
 * Renders the top item of the TV movies list. When API data and a featured hero are both present,
 * it shows an ApiMoviesHeroBanner whose My List and busy flags come from the shared id sets;
 * otherwise it shows a hero-only skeleton. Play goes to onPlayMovie and the My List toggle goes to
 * MyListManager, both keyed by the hero's effectiveContentId.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.HeroItem
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.ui.components.SkeletonContentScreen
import com.example.ttnbox.utils.MyListManager

import kotlin.text.toDoubleOrNull

// Item content for the movies TvLazyColumn: hero banner or skeleton.
@Composable
internal fun TvLazyListItemScope.MoviesScreenFullHeroContent(
    hasApiData: Boolean,
    featuredHero: HeroItem?,
    myListIds: State<Set<Int>>,
    loadingIds: State<Set<Int>>,
    movies: List<Movie>,
    onPlayMovie: (Movie) -> Unit
) {
    // Both conditions must hold, so API data without a featured hero still shows the skeleton.
    if (hasApiData && featuredHero != null) {
        // This one id drives the My List lookups, the play match and the toggle, so all three
        // refer to the same item.
        val myListId = featuredHero.effectiveContentId
        // Reading .value subscribes this composable to both States, so a change to either set
        // recomposes the banner.
        val isInMyList = myListIds.value.contains(myListId)
        val isBusy = loadingIds.value.contains(myListId)
        // Play prefers the movie from the list with the same id. Otherwise it builds a minimal
        // Movie from hero fields, with empty director and actors and a null rating when
        // imdb_rating isn't numeric.
        ApiMoviesHeroBanner(
            hero = featuredHero,
            isInMyList = isInMyList,
            isBusy = isBusy,
            onPlayNow = {
                val match = movies.find { it.id == featuredHero.effectiveContentId }
                if (match != null) onPlayMovie(match)
                else onPlayMovie(
                    Movie(
                        id = featuredHero.effectiveContentId,
                        name = featuredHero.displayTitle,
                        description = featuredHero.description,
                        year = featuredHero.year,
                        poster = featuredHero.displayImage,
                        banner = featuredHero.displayBanner,
                        director = "",
                        actors = "",
                        source_uri = null,
                        subtitles = null,
                        language_id = featuredHero.language?.id,
                        created_at = null,
                        updated_at = null,
                        language = null,
                        genres = null,
                        imdb_rating = featuredHero.imdb_rating?.toDoubleOrNull(),
                        duration = null
                    )
                )
            },
            onToggleMyList = remember(myListId) {
                {
                    // The lambda is remembered per myListId, so a new hero id gets a fresh toggle
                    // and recompositions reuse it.
                    MyListManager.toggleMyList(myListId)
                }
            }
        )
    } else {
        // Setting rowCount = 0 with the hero skeleton limits the placeholder to the hero area.
        SkeletonContentScreen(hasHeroSkeleton = true, rowCount = 0)
    }
}

/*
 * Copies a home page response into the activity's shared state: the page value, the grid list, and
 * a featured content list rebuilt from the hero items. Both lists are cleared before refilling, so
 * a missing grids or hero section leaves that list empty rather than holding the previous page's
 * entries.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.HomePageResponse
import kotlinx.coroutines.CoroutineScope

internal class FetchHomePageAsyncBlock(
    private val activity: MainActivity,
    private val homeData: HomePageResponse
) {
    /**
     * Returns null when the hero or its items are missing, and Unit otherwise.
     */
    operator fun invoke(scope: CoroutineScope): Unit? {
        activity._homePageData.value = homeData
        activity._homePageGrids.clear()
        homeData.grids?.let { grids ->
            activity._homePageGrids.addAll(grids)
        }
        activity._featuredContent.clear()
        // Hero items are mapped into featured content entries
        return homeData.hero?.items?.let { heroItems ->
            for (heroItem in heroItems) {
                // Missing text fields become empty strings, content type defaults to movie, and
                // content id falls back to the hero id; the remaining fields are fixed values.
                activity._featuredContent.add(
                    FeaturedContentResponse(
                        heroItem.id,
                        heroItem.title ?: "",
                        heroItem.description ?: "",
                        heroItem.image_url ?: "",
                        heroItem.banner_url ?: "",
                        heroItem.content_type ?: "movie",
                        heroItem.content_id ?: heroItem.id,
                        heroItem.title ?: "",
                        0,
                        "stream",
                        heroItem.action_url ?: "",
                        null,
                        "",
                        ""
                    )
                )
            }
        }
    }
}

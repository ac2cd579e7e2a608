/*
 * Publishes a TV shows page response to the activity by replacing the page data and rebuilding the
 * grid list.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.TvShowsPageResponse
import kotlinx.coroutines.CoroutineScope

class TvShowsPageUpdater(private val activity: MainActivity, private val tvShowsData: TvShowsPageResponse) {
    operator fun invoke(scope: CoroutineScope): Boolean? {
        activity._tvShowsPageData.value = tvShowsData.data
        activity._tvShowsPageGrids.clear()
        // When data or grids is null this returns null and leaves the list empty; otherwise it
        // returns addAll's changed flag.
        return tvShowsData.data?.grids?.let { activity._tvShowsPageGrids.addAll(it) }
    }
}

/*
 * Stores the TV shows page's inner data and rebuilds its grids; null data or grids leave the list
 * empty and return null.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.TvShowsPageResponse

internal suspend fun fetchTvShowsPageBlock(activity: MainActivity, tvShowsData: TvShowsPageResponse): Boolean? {
    activity._tvShowsPageData.value = tvShowsData.data
    activity._tvShowsPageGrids.clear()
    return tvShowsData.data?.grids?.let { activity._tvShowsPageGrids.addAll(it) }
}

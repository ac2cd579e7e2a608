/*
 * Stores the series page and rebuilds its grid list; returns addAll's result, or null when grids
 * is null.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.HomePageResponse

internal suspend fun fetchSeriesPageBlock(activity: MainActivity, seriesData: HomePageResponse): Boolean? {
    activity._seriesPageData.value = seriesData
    activity._seriesPageGrids.clear()
    return seriesData.grids?.let { activity._seriesPageGrids.addAll(it) }
}

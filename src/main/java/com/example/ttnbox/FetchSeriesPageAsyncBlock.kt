/*
 * Stores the series page and replaces its grids; null grids leave the list empty and return null.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.HomePageResponse

internal suspend fun fetchSeriesPageAsyncBlock(activity: MainActivity, seriesData: HomePageResponse): Boolean? {
    activity._seriesPageData.value = seriesData
    activity._seriesPageGrids.clear()
    return seriesData.grids?.let { activity._seriesPageGrids.addAll(it) }
}

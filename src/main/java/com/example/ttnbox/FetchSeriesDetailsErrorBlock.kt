/*
 * Turns off the series-details loading flag and drops any previously loaded details.
 */
package com.example.ttnbox

internal suspend fun fetchSeriesDetailsErrorBlock(activity: MainActivity) {
    activity._isSeriesDetailsLoading.value = false
    activity._seriesDetails.value = null
}

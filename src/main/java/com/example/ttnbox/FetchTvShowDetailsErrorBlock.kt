/*
 * Turns off the TV show details loading flag and drops any previously loaded details.
 */
package com.example.ttnbox

internal suspend fun fetchTvShowDetailsErrorBlock(activity: MainActivity) {
    activity._isTvShowDetailsLoading.value = false
    activity._tvShowDetails.value = null
}

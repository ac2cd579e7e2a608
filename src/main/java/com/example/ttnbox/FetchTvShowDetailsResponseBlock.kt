/*
 * Applies a TV show details response to MainActivity; details are published only when the HTTP
 * call succeeds and the body's success field is true, and are then logged with their season and
 * episode counts, otherwise they are reset to null.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.TvShowDetailsResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

internal suspend fun fetchTvShowDetailsResponseBlock(
    activity: MainActivity,
    response: Response<TvShowDetailsResponse>
) {
    activity._isTvShowDetailsLoading.value = false
    if (response.isSuccessful && response.body()?.success == true) {
        activity._tvShowDetails.value = response.body()?.data
        MetricsManager.d("MainActivity", "TV Show details loaded: ${response.body()?.data?.name}")
        // A missing seasons list is logged as null rather than failing.
        MetricsManager.d("MainActivity", "  - seasons: ${response.body()?.data?.seasons?.size}")
        MetricsManager.d("MainActivity", "  - total episodes: ${response.body()?.data?.totalEpisodes}")
    } else {
        MetricsManager.e("MainActivity", "TV Show details error: ${response.code()} - ${response.errorBody()?.string()}")
        activity._tvShowDetails.value = null
    }
}

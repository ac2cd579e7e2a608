/*
 * Applies a series-details response to MainActivity; details are published only when the HTTP call
 * succeeds and the body's success field is true, otherwise they are reset to null.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.SeriesDetailsResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

internal suspend fun fetchSeriesDetailsResponseBlock(
    activity: MainActivity,
    response: Response<SeriesDetailsResponse>
) {
    activity._isSeriesDetailsLoading.value = false
    // A null body or a null success field both compare unequal to true.
    if (response.isSuccessful && response.body()?.success == true) {
        activity._seriesDetails.value = response.body()?.data
        MetricsManager.d("MainActivity", "Series details loaded: ${response.body()?.data?.name}")
    } else {
        MetricsManager.e("MainActivity", "Series details error: ${response.code()} - ${response.errorBody()?.string()}")
        activity._seriesDetails.value = null
    }
}

/*
 * Stores the DVR EPG response in MainActivity state, parsing it into DvrEpgData. The loading flag
 * is cleared first, so it resets on both success and error.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.DvrChannel
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

fun MainActivity.applyDvrEpgResponse(response: Response<Map<String, Map<String, DvrChannel>>>) {
    _isDvrEpgLoading.value = false
    
    if (response.isSuccessful && response.body() != null) {
        val rawData = response.body()!!
        // An empty map skips parsing and gives the same empty data as the error branch.
        _dvrEpgData.value = if (rawData.isEmpty()) {
            DvrEpgData.empty()
        } else {
            DvrEpgData.fromRawResponse(rawData)
        }
        MetricsManager.d("MainActivity", "DVR EPG loaded: ${rawData.size} dates")
    } else {
        MetricsManager.e("MainActivity", "DVR EPG error: ${response.code()}")
        // On failure, empty data replaces anything left from an earlier load.
        _dvrEpgData.value = DvrEpgData.empty()
    }
}

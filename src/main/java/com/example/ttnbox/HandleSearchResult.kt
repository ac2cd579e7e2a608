/*
 * Stores the data of a successful unified search response and logs counts per category; any
 * failure clears the results instead.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.UnifiedSearchResponse
import com.example.ttnbox.utils.MetricsManager
import retrofit2.Response

fun MainActivity.handleSearchResult(response: Response<UnifiedSearchResponse>, query: String) {
    // Cleared first so that both success and failure end the searching state.
    _isSearching.value = false
    if (response.isSuccessful && response.body()?.success == true) {
        _searchResults.value = response.body()?.data
        // Missing categories are logged as zero.
        MetricsManager.d("MainActivity", "Search completed: query='$query', channels=${response.body()?.data?.channels?.size ?: 0}, movies=${response.body()?.data?.movies?.size ?: 0}, series=${response.body()?.data?.series?.size ?: 0}, tvShows=${response.body()?.data?.tvShows?.size ?: 0}")
    } else {
        MetricsManager.e("MainActivity", "Search error: ${response.code()}")
        _searchResults.value = null
    }
}

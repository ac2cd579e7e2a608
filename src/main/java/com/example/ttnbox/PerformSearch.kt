package com.example.ttnbox

import androidx.lifecycle.lifecycleScope
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The search screen's query: a blank one clears the results, any other is searched across
 * channels, movies, series and TV shows with the spinner shown until the answer is in.
 */
internal fun MainActivity.performSearch(query: String) {
    if (query.isBlank()) {
        clearSearch()
        return
    }
    _isSearching.value = true
    lifecycleScope.launch {
        try {
            val response = withContext(Dispatchers.IO) { apiService.unifiedSearch(authToken, query) }
            handleSearchResult(response, query)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "Search failed: ${e.message}")
            clearSearch()
        }
    }
}

/*
 * Ends any search in progress and discards its results.
 */
package com.example.ttnbox

fun MainActivity.clearSearch() {
    _isSearching.value = false
    _searchResults.value = null
}

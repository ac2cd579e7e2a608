/*
 * Shows a small grey header above the search list whose wording depends on the query and whether
 * any results exist.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

// ===== SEARCH HEADER =====
class SearchHeaderItem(val searchQuery: String, val hasResults: Boolean) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        // Cases are checked in order, so an empty query shows "Recommended" even when hasResults
        // is true. The query "cat" with no results shows "No Results Found".
        val headerText = when {
            // A query of only spaces is not empty, so it falls through to the later cases.
            searchQuery.isEmpty() -> "Recommended"
            !hasResults -> "No Results Found"
            else -> "Results for \"$searchQuery\""
        }
        Text(
            text = headerText,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = AppColors.TextGrey,
            fontSize = 13.sp
        )
    }
}

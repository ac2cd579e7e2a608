/*
 * Shows series search results in one row and resolves a click to the full series by id.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SeriesResultsItem(
    private val seriesResults: List<SearchResultItem>,
    private val series: List<Series>,
    private val onSeriesClick: (Series) -> Unit,
    private val onNavigateToSeries: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        MobileResultRow("📺 Series", seriesResults, false, { result -> 
            // Series not in the loaded list are opened by id instead
            val s = series.find { it.id == result.id }
            if (s != null) onSeriesClick(s)
            else onNavigateToSeries(result.id)
        })
    }
}

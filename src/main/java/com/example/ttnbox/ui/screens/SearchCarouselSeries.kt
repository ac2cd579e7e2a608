/*
 * Builds the Series carousel row from series search results. A clicked result is matched by id
 * against the loaded series and opens that Series, otherwise navigation runs by id alone.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

// ===== SERIES CAROUSEL =====
class SearchCarouselSeries(
    val seriesResults: List<SearchResultItem>,
    val series: List<Series>,
    val onSeriesClick: (Series) -> Unit,
    val onNavigateToSeries: (Int) -> Unit
) {
    @Composable
    operator fun invoke(p1: TvLazyListItemScope) {
        ResultCarouselRow(
            title = "📺 Series",
            items = seriesResults,
            isChannel = false,
            onItemClick = { result ->
                // Results not in the loaded series list are opened by id
                val found = series.find { it.id == result.id }
                if (found != null) onSeriesClick(found)
                else onNavigateToSeries(result.id)
            }
        )
    }
}

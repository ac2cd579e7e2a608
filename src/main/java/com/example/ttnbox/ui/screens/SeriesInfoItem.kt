/*
 * Chooses which series info section to show: the API section built from seriesDetails when
 * hasApiData is true, otherwise the legacy section built from series.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.SeriesDetails

internal class SeriesInfoItem(
        private val hasApiData: Boolean,
        private val seriesDetails: SeriesDetails?,
        private val series: Series,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        if (hasApiData) {
            // Callers must pass a non-null seriesDetails whenever hasApiData is true, because the
            // !! throws on null.
            ApiSeriesInfoSection(seriesDetails!!)
        } else {
            LegacySeriesInfoSection(series)
        }
    }
}

/*
 * Renders the series' cast through CastSection when invoked inside a TV lazy list item.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.SeriesDetails

class CastSectionItem(private val seriesDetails: SeriesDetails) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        with(item) {
            // This throws if actors is null, so callers must check it first.
            CastSection(seriesDetails.actors!!)
        }
    }
}

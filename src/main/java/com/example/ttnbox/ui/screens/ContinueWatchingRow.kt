package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.example.ttnbox.data.model.WatchProgress

/**
 * Draws the continue-watching section: a card for each item with saved progress.
 */
internal class ContinueWatchingRow(
    private val displayContent: List<WatchProgress>,
    private val onItemClick: (WatchProgress) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        SectionTitle("Continue Watching")
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(bottom = 20.dp)
        ) {
            // The items come most recently watched first, so the row shows the five latest. Fewer
            // than five shows all.
            val shown = displayContent.take(5)
            items(shown.size) { index -> ContinueWatchingItemContent(shown, onItemClick)(this, index) }
        }
    }
}

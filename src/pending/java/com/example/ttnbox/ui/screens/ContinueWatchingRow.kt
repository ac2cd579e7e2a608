package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items

import com.example.ttnbox.data.model.FeaturedContentResponse

/**
 * Draws the continue-watching section; every wide card shares the same "Resume watching" subtitle.
 */
internal class ContinueWatchingRow(
    private val displayContent: List<FeaturedContentResponse>,
    private val onFeaturedClick: (FeaturedContentResponse) -> Unit
) : @Composable TvLazyListItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        SectionTitle("Continue Watching")
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(bottom = 20.dp)
        ) {
            // Shows the last five items in their list order, so with 8 items the row holds items 4
            // to 8. Fewer than five shows all.
            items(displayContent.takeLast(5)) { item ->
                WideCard(item.displayTitle, "Resume watching", item.displayBanner, onClick = { onFeaturedClick(item) })
            }
        }
    }
}

/*
 * Draws the trending section: a titled horizontal row of portrait cards, each showing a featured
 * entry's title and banner and reporting clicks to onFeaturedClick.
 */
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

internal class TrendingNowRow(
    private val displayContent: List<FeaturedContentResponse>,
    private val onFeaturedClick: (FeaturedContentResponse) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        SectionTitle("Trending Now")
        // Only the first ten entries get cards; a shorter list shows all of them, and an empty one
        // leaves just the title above an empty row.
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(bottom = 10.dp)
        ) { items(displayContent.take(10)) { item -> item?.let { PortraitCard(it.displayTitle, it.displayBanner, onClick = { onFeaturedClick(it) }) } } }
    }
}

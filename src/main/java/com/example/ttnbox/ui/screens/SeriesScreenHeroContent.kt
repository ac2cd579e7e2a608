/*
 * Returns a TV lazy-list item lambda for the hero area. It shows a banner when an API hero item is
 * present, and a hero skeleton otherwise. The banner reads its carousel position from the shared
 * heroIndexState and writes changes back to it.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.HeroItem
import com.example.ttnbox.ui.components.SkeletonContentScreen

@Composable
internal fun SeriesScreenHeroContent(
    hasApiHero: Boolean,
    currentHeroItem: HeroItem?,
    heroItems: List<HeroItem>,
    isCarousel: Boolean,
    heroIndexState: MutableIntState,
    featuredSeries: Series?,
    onPlaySeries: (Series) -> Unit,
    onSeriesClick: (Series) -> Unit,
) = @Composable { scope: TvLazyListItemScope ->
    if (hasApiHero && currentHeroItem != null) {
        val onHeroIndexChange = remember { { index: Int -> heroIndexState.intValue = index } }
        // Play and details act on featuredSeries, not on the hero item shown, so when
        // featuredSeries is null both clicks do nothing.
        ApiSeriesHeroBanner(
            heroItem = currentHeroItem,
            heroItems = heroItems,
            currentHeroIndex = heroIndexState.intValue,
            isCarousel = isCarousel,
            onHeroIndexChange = onHeroIndexChange,
            onPlayClick = { featuredSeries?.let { onPlaySeries(it) } },
            onDetailsClick = { featuredSeries?.let { onSeriesClick(it) } },
        )
    } else {
        // Shown unless hasApiHero is true and currentHeroItem is non-null.
        SkeletonContentScreen(hasHeroSkeleton = true, rowCount = 0)
    }
}

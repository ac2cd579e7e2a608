package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.ui.components.SkeletonContentScreen

/**
 * Shows the hero banner for featuredShow, or a skeleton placeholder while it is null.
 */
internal class TvShowsScreenHeroItem(
    private val featuredShow: TvShow?,
    private val heroShows: List<TvShow>,
    private val onPlayShow: (TvShow) -> Unit,
    private val onShowClick: (TvShow) -> Unit,
    private val heroIndexState: MutableIntState
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        if (featuredShow != null) {
            // The lambdas below capture this local copy, which is non-null inside this branch.
            val show = featuredShow
            // Both values are captured, so a change to either one rebuilds the lambda.
            val onPlayClick = remember(onPlayShow, featuredShow) { { onPlayShow(show) } }
            val onDetailsClick = remember(onShowClick, featuredShow) { { onShowClick(show) } }
            // The banner gets the number of hero shows and the current position, for example 5
            // shows at index 2. Reading intValue makes this item recompose when the index changes.
            TvShowHeroBanner(show, heroShows.size, heroIndexState.intValue, onPlayClick, onDetailsClick)
        } else {
            // Featured show not loaded yet: show the skeleton placeholder
            SkeletonContentScreen(hasHeroSkeleton = true, rowCount = 0)
        }
    }
}

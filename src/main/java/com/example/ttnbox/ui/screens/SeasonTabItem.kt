package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * SeasonTabItem
 *
 * A row item (TvLazyListItemScope) that renders a single season tab.
 *
 * @param seasons          - Full list of seasons (used to read name & episode count).
 * @param selectedSeasonIndex - Current selected tab index state.
 */
class SeasonTabItem(
    private val seasons: List<TvShowSeason>,
    private val selectedSeasonIndex: MutableIntState
) {

    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        // index must lie in 0 until seasons.size, or this throws IndexOutOfBoundsException.
        val season = seasons[index]
        val isSelected = index == selectedSeasonIndex.intValue
        // Keyed on index, so the same click lambda is reused across recompositions of this tab.
        val onTabClick =
            remember(index) { { selectedSeasonIndex.intValue = index } }

        TvShowSeasonTab(
            seasonName = season.name,
            episodesCount = season.episodeCount,
            isSelected = isSelected,
            onClick = onTabClick
        )
    }
}

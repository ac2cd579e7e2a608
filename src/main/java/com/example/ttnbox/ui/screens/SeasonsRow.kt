package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * SeasonsRow
 *
 * A TvLazyListItemScope item that renders a horizontal strip of season tabs.
 * Tapping a tab selects it.
 *
 * @param seasons         - Full list of [TvShowSeason] objects.
 * @param selectedTabIndex    - Currently selected tab index state.
 */
class SeasonsRow(
    private val seasons: List<TvShowSeason>,
    private val selectedTabIndex: MutableIntState
) {

    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        Spacer(modifier = Modifier.height(20.dp))

        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 50.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The item count equals seasons.size, so every index SeasonTabItem receives is valid.
            // All tabs share one state, so a click re-marks which tab is selected. Empty seasons
            // show only the spacer.
            items(seasons.size) { index -> SeasonTabItem(seasons, selectedTabIndex)(this, index) }
        }
    }
}

/*
 * Draws a row of season tabs and keeps the chosen tab in a MutableIntState supplied from outside.
 * Each tab compares its index with selectedSeasonIndex.value to decide whether it is selected.
 * Selecting a tab writes its index back into that state, so any holder of the same state sees the
 * new selection on recomposition.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.example.ttnbox.data.model.Season

/**
 * The selected index is owned by the caller and is compared against positions in seasons. A value
 * outside 0 until seasons.size simply leaves no tab marked as selected.
 */
internal class SeasonRow(
        private val seasons: List<Season>,
        private val selectedSeasonIndex: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // With an empty seasons list nothing is emitted, not even the padded row.
        if (seasons.isNotEmpty()) {
            TvLazyRow(
                    modifier =
                            Modifier.padding(bottom = 20.dp),
                    contentPadding =
                            PaddingValues(horizontal = 50.dp),
                    horizontalArrangement =
                            Arrangement.spacedBy(12.dp)
            ) {
                // The count prefers the season's own episodeCount and falls back to the size of
                // its episodes list. When both are null, the tab receives null.
                items(seasons.size) { index ->
                    com.example.ttnbox.ui.screens.SeasonTab(
                            seasonName = seasons[index].displayName,
                            episodeCount =
                                    seasons[index].episodeCount
                                            ?: seasons[
                                                            index]
                                                    .episodes
                                                    ?.size,
                            isSelected =
                                    selectedSeasonIndex.value ==
                                            index,
                            onSelect = {
                                selectedSeasonIndex.value = index
                            }
                    )
                }
            }
        }
    }
}

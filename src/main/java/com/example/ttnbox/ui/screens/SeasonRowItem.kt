/*
 * Draws a horizontally scrolling row of rounded season chips, each labelled with the season's name
 * and episode count. The chip whose position matches selectedSeasonIndex is drawn with the accent
 * background and black text. Clicking a chip passes that season's index to onSeasonSelected.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.Season

/**
 * Composable that renders a horizontal season selection row.
 */
internal class SeasonRowItem(
    private val seasons: List<Season>,
    private val selectedSeasonIndex: Int,
    private val onSeasonSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(bottom = 12.dp),
        ) {
            items(seasons.size) { index ->
                val season = seasons[index]
                // indexOf returns the first element equal under Season's equals, so equal
                // duplicates share the first one's index: both get highlighted and both report
                // that index.
                val realIndex = seasons.indexOf(season)
                // An out-of-range selectedSeasonIndex, such as -1, leaves every chip
                // unhighlighted.
                val isSelected = realIndex == selectedSeasonIndex

                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isSelected) AppColors.Accent else Color.White.copy(alpha = 0.1f))
                        .clickable(onClick = { onSeasonSelected(realIndex) })
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = "${season.displayName} (${season.episodeCount ?: (season.episodes?.size ?: 0)})",
                        color = if (isSelected) Color.Black else Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/*
 * Draws the episodes heading row for a series: an accent bar, the bold title and, when available,
 * the current season's episode count in grey. The count comes from the season's episodeCount
 * rather than a list size, and the scope argument is not used inside.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.Season

internal class SeriesEpisodesHeader(
    private val currentSeason: Season?
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Bottom padding of 15 dp spaces the row from the items below.
        Row(
            modifier = Modifier.padding(start = 50.dp, bottom = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(modifier = Modifier.width(4.dp).height(22.dp).background(AppColors.Accent))
            Spacer(modifier = Modifier.width(12.dp))
            Text("Episodes", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // With no season or a null count, only the title is drawn; a count of 8 shows as (8).
            currentSeason?.episodeCount?.let {
                Text(" ($it)", color = AppColors.TextGrey, fontSize = 16.sp, fontWeight = FontWeight.Normal)
            }
        }
    }
}

/*
 * Draws the heading row for an episode list: a 30 dp gap, then an accent bar, the bold title and
 * the episode count in grey. It is built with the list and invoked with a lazy list item scope, in
 * which the spacer and row are emitted, and the count is read from the list size on each
 * composition.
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

// ── Episodes header ───────────────────────────────────────────────────────────

internal class EpisodesHeader(private val episodes: List<TvShowEpisode>) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) = item.run {
        Spacer(Modifier.height(30.dp))
        Row(
            Modifier.padding(start = 50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // The 4 by 22 dp accent-colored box forms the vertical bar left of the title.
            Box(
                Modifier.width(4.dp).height(22.dp)
                    .background(AppColors.Accent)
            )
            Spacer(Modifier.width(12.dp))
            Text("Episodes", color = Color.White,
                fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(10.dp))
            // An empty list shows (0).
            Text("(${episodes.size})", color = AppColors.TextGrey, fontSize = 16.sp)
        }
    }
}

/*
 * Shows the programme guide as a vertical lazy list under a "TV Guide" heading. Each row holds a
 * channel's name and a horizontal lazy list of cards, one per programme. The channel whose id
 * equals the current channel's id is named in the accent colour. Each card asks its programme
 * whether it is live and styles its border and times from that. A click passes the row's channel
 * and the clicked programme to onItemChange.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.EpgProgramResponse

/**
 * The Live TV programme guide: a row per channel with its programmes, the one on air outlined.
 * Choosing a programme hands its channel and the programme to [onItemChange].
 */
@Composable
fun LiveTvEpgPanel(
    entries: List<GroupedEpgEntry>,
    currentChannel: ChannelResponse?,
    onItemChange: (ChannelResponse, EpgProgramResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            Text(text = "TV Guide", color = AppColors.TextWhite, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // Rows are keyed by channel id. Compose lazy lists need unique keys, so the entries must
        // not repeat a channel.
        items(entries, key = { it.channel.id }) { entry ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // With no current channel, no name is highlighted.
                Text(
                    text = entry.channel.name,
                    color = if (entry.channel.id == currentChannel?.id) AppColors.Accent else AppColors.TextGrey,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.width(110.dp)
                )
                // Each row scrolls on its own.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Programme ids serve as keys and must be unique within a channel's row.
                    items(entry.programs, key = { it.id }) { program ->
                        EpgProgramCard(program) { onItemChange(entry.channel, program) }
                    }
                }
            }
        }
    }
}

@Composable
private fun EpgProgramCard(program: EpgProgramResponse, onClick: () -> Unit) {
    // Read once and used for both the border and the time colour, so the two always agree.
    val live = program.isLive()
    Surface(
        onClick = onClick,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(6.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(1.dp, if (live) AppColors.Accent else Color.Transparent), RoundedCornerShape(6.dp))
        )
    ) {
        // The fixed width lines up cards of different title lengths. Long titles are cut to one
        // line with an ellipsis.
        Column(modifier = Modifier.width(150.dp).padding(horizontal = 10.dp, vertical = 6.dp)) {
            // Start and end times are shown exactly as the programme holds them.
            Text(text = "${program.startTime} - ${program.endTime}", color = if (live) AppColors.Accent else AppColors.TextGrey, fontSize = 11.sp)
            Text(text = program.title, color = AppColors.TextWhite, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

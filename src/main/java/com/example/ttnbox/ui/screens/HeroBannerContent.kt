/*
 * Draws the My List indicator inside a hero banner box: a small favorite icon beside a short
 * label. Membership picks the filled or outlined icon, the accent or white colour and the label
 * text. A pending change only dims the icon. Both flags are fixed when the object is built, so
 * showing a new state needs a new instance.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R

class HeroBannerContent(
    private val isInMyList: Boolean,
    private val isMyListLoading: Boolean
) {
    @Composable
    fun BoxScope.Content() {
        // My List Button
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            val iconRes = if (isInMyList) {
                R.drawable.ic_favorite_filled
            } else {
                R.drawable.ic_favorite_border
            }
            // The description names the action a press would take rather than the current state,
            // so a listed item reads Remove from My List.
            val contentDesc = if (isInMyList) "Remove from My List" else "Add to My List"
            
            // While loading, a graphics layer drops the icon to half alpha, leaving its 14dp size
            // and the row layout unchanged.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = contentDesc,
                modifier = Modifier
                    .size(14.dp)
                    .then(if (isMyListLoading) Modifier.graphicsLayer { alpha = 0.5f } else Modifier),
                tint = if (isInMyList) AppColors.Accent else Color.White
            )
            Text(
                text = if (isInMyList) "In My List" else "My List",
                color = if (isInMyList) AppColors.Accent else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

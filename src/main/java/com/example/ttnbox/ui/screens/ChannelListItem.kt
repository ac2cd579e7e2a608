/*
 * Draws one row of the Live TV channel list and the shared channel badges. ChannelListItem tracks
 * focus through its own MutableInteractionSource, which it passes to combinedClickable. It
 * collects that state to pick the background and border, and to call onFocused once each time
 * focus arrives. ChannelBadges is internal and is also used by the grid cards, so a change to it
 * affects both the list rows and the grid.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.components.OptimizedLogoImage

/**
 * A row of the Live TV channel list: number, logo, name and the programme on air. The current
 * channel is marked with the accent, a favourite with a star, a PIN-protected one with a lock.
 * A long press (held OK on a remote) is [onLongClick]; [onFocused] runs when the row takes focus.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelListItem(
    channel: ChannelResponse,
    isCurrent: Boolean,
    isFavorite: Boolean,
    requiresPin: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same source is handed to combinedClickable below; without that, focus events would never
    // reach the collected state.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Keyed on focused, so onFocused runs once for each change to focused, not on every
    // recomposition while the row stays focused.
    LaunchedEffect(focused) {
        if (focused) onFocused()
    }
    // Modifier order matters: background and border come before the clickable and padding, so they
    // cover the padded area, and the requester is attached before the rest.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .background(
                when {
                    // Focus wins over the current-channel tint, so a focused current row shows the
                    // hover colour and accent border, not the 15% accent fill.
                    focused -> AppColors.BgHover
                    isCurrent -> AppColors.Accent.copy(alpha = 0.15f)
                    else -> Color.Transparent
                },
                RoundedCornerShape(8.dp)
            )
            .border(1.dp, if (focused) AppColors.Accent else Color.Transparent, RoundedCornerShape(8.dp))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
                onLongClick = onLongClick
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only numbers from 1 up to Int.MAX_VALUE - 1 are shown. Zero, negative values and
        // Int.MAX_VALUE leave the cell blank, and the fixed 28 dp width keeps the logos in line.
        Text(
            text = if (channel.orderNumber in 1 until Int.MAX_VALUE) channel.orderNumber.toString() else "",
            color = AppColors.TextGrey,
            fontSize = 14.sp,
            modifier = Modifier.width(28.dp)
        )
        OptimizedLogoImage(imageUrl = channel.logo, contentDescription = null, size = 40.dp)
        // Weight 1 takes the remaining width and pushes the badges to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = channel.name,
                color = if (isCurrent) AppColors.Accent else AppColors.TextWhite,
                fontSize = 16.sp,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // With no current program the row shows only the name, so rows can differ in height.
            channel.currentProgram?.let {
                Text(text = it.title, color = AppColors.TextGrey, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        ChannelBadges(isHd = channel.isHd, isFavorite = isFavorite, requiresPin = requiresPin)
    }
}

/** The HD, lock and favourite marks of a channel, shared by the list rows and the grid cards. */
@Composable
internal fun ChannelBadges(isHd: Boolean, isFavorite: Boolean, requiresPin: Boolean) {
    // The marks are drawn in a fixed order, HD, lock and then favourite, each only when its flag
    // is true; with none set the row is empty.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (isHd) {
            Text(
                text = "HD",
                color = AppColors.TextWhite,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.background(AppColors.BgHover, RoundedCornerShape(3.dp)).padding(horizontal = 4.dp, vertical = 1.dp)
            )
        }
        if (requiresPin) {
            // The lock icon is grey and the favourite star uses the accent colour.
            Icon(painterResource(R.drawable.ic_lock), contentDescription = "Locked", modifier = Modifier.size(16.dp), tint = AppColors.TextGrey)
        }
        if (isFavorite) {
            Icon(painterResource(R.drawable.ic_favorite_filled), contentDescription = "Favorite", modifier = Modifier.size(16.dp), tint = AppColors.Accent)
        }
    }
}

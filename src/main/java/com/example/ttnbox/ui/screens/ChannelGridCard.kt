/*
 * Draws one channel card of the category grid in two forms: a focusable TV surface and a plain
 * clickable box for touch. Both wrap the same private content, with logo, name and badges, and
 * differ only in logo size, focus handling and input. Only the TV card accepts a FocusRequester
 * and reports focus gains, so the grid can restore focus and record the last focused channel.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.components.OptimizedLogoImage

/** A channel card of the category grid on TV: it takes D-pad focus and reports it to [onFocused]. */
@Composable
fun ChannelGridCard(
    channel: ChannelResponse,
    isFavorite: Boolean,
    requiresPin: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The requester is attached only when one is given; each gain of focus calls onFocused, and
    // losing focus calls nothing.
    Surface(
        onClick = onClick,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { if (it.isFocused) onFocused() },
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(10.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.06f)
    ) {
        // The larger 64 dp logo suits viewing from a distance; the touch card uses 48 dp.
        ChannelCardContent(channel, isFavorite, requiresPin, logoSize = 64)
    }
}

/** A channel card of the category grid on phones and tablets: a plain tap target. */
@Composable
fun MobileChannelGridCard(
    channel: ChannelResponse,
    isFavorite: Boolean,
    requiresPin: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // No focus colour, scale or border, so this card is meant for touch rather than the D-pad.
    Box(
        modifier = modifier
            .background(AppColors.BgCard, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
    ) {
        ChannelCardContent(channel, isFavorite, requiresPin, logoSize = 48)
    }
}

@Composable
private fun ChannelCardContent(channel: ChannelResponse, isFavorite: Boolean, requiresPin: Boolean, logoSize: Int) {
    // The 12 dp padding and 8 dp spacing are the same for both card sizes; only the logo size
    // varies.
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The logo has no content description; the channel name follows it as text.
        OptimizedLogoImage(imageUrl = channel.logo, contentDescription = null, size = logoSize.dp)
        Text(
            text = channel.name,
            color = AppColors.TextWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The HD mark comes from the channel data, while favourite and lock come from the caller.
        ChannelBadges(isHd = channel.isHd, isFavorite = isFavorite, requiresPin = requiresPin)
    }
}

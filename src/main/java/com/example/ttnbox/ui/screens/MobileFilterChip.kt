/*
 * Draws one selectable filter label as a clickable TV surface whose colours, text weight and focus
 * scale follow [selected]. The caller owns the selection and hears clicks through onClick.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/**
 * A category chip of the Live TV filter row: accent when [selected]. It is a TV surface, so it
 * also takes D-pad focus.
 */
@Composable
fun MobileFilterChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A selected chip keeps the accent whether focused or not, so on it focus shows only through
    // the 1.05 scale. An unselected chip turns from BgCard to BgHover when focused.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(18.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) AppColors.Accent else AppColors.BgCard,
            focusedContainerColor = if (selected) AppColors.Accent else AppColors.BgHover
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        // The padding sets the chip's size. Black text on the accent is easier to read than white.
        Text(
            text = text,
            color = if (selected) Color.Black else AppColors.TextWhite,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

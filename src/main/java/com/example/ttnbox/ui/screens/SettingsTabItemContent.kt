/*
 * Draws one settings tab entry as a full-size row with an icon and title, over an optional
 * horizontal accent gradient. The caller supplies the colors, the selection flag and a shared
 * focus state, which only affects the title's font weight.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text

/**
 * As a BoxScope extension it can only be called inside a Box, whose area the row fills.
 */
@Composable
internal fun BoxScope.SettingsTabItemContent(
    showAccent: Boolean,
    accentColor: Color,
    tab: SettingsTab,
    iconColor: Color,
    isSelected: Boolean,
    textColor: Color,
    isFocused: MutableState<Boolean>
) {
    // With the accent, accentColor at 15% alpha fades to transparent from left to right; without
    // it, an all-transparent brush lets the background call stay unconditional.
    val gradientBrush =
        if (showAccent) {
            Brush.horizontalGradient(
                colors =
                    listOf(
                        accentColor.copy(alpha = 0.15f),
                        Color.Transparent
                    )
            )
        } else {
            Brush.horizontalGradient(
                colors =
                    listOf(
                        Color.Transparent,
                        Color.Transparent
                    )
            )
        }
    // Background comes before padding, so the gradient also covers the 40dp horizontal insets.
    Row(
        modifier =
            Modifier
                .fillMaxSize()
                .background(gradientBrush)
                .padding(horizontal = 40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // The title doubles as the content description, so accessibility services announce the
        // same label as the visible text.
        Icon(
            painter = painterResource(tab.iconRes),
            contentDescription = tab.title,
            modifier = Modifier.size(22.dp),
            tint = iconColor
        )

        Text(
            text = tab.title,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = if (isSelected || isFocused.value) FontWeight.Bold else FontWeight.SemiBold
        )
    }
}

/*
 * Draws one settings row inside a caller's Box, with a title and subtitle on the left and a
 * button-styled label on the right, all restyled from the focus flag the caller holds. The code
 * only reads isFocused.value, so whatever updates that state elsewhere triggers recomposition, and
 * the label is a plain Box with Text that handles no clicks.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.ui.screens.AppColors.TextGrey
import com.example.ttnbox.ui.screens.AppColors.TextWhite
import com.example.ttnbox.ui.screens.AppColors.Accent
import com.example.ttnbox.ui.screens.AppColors.ErrorRed

// Extension Composable for the Settings Item with Button
@Composable
internal fun BoxScope.SettingsItemWithButtonContent(
    title: String,
    subtitle: String,
    buttonText: String,
    buttonColor: Color,
    isDestructive: Boolean = false,
    isFocused: MutableState<Boolean>
) {
    // When focused, the tint fades from 10% alpha at the left edge to transparent: ErrorRed for
    // destructive rows, Accent otherwise. When unfocused, a transparent-to-transparent gradient
    // keeps background() receiving a Brush in both cases.
    val bgBrush = if (isFocused.value) {
        Brush.horizontalGradient(listOf((if (isDestructive) ErrorRed else Accent).copy(alpha = 0.1f), Color.Transparent))
    } else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))

    val btnBg = if (isFocused.value) buttonColor.copy(alpha = 0.2f) else TextWhite.copy(alpha = 0.15f)
    // Focused always uses buttonColor, even for destructive rows. Unfocused falls back to ErrorRed
    // for destructive rows and TextWhite otherwise.
    val btnTextColor = if (isFocused.value) buttonColor else if (isDestructive) ErrorRed else TextWhite

    // SpaceBetween pins the text column to the left and the button to the right edge.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgBrush)
            .padding(20.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(title, color = TextWhite, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = TextGrey, fontSize = 13.sp)
        }
        Box(
            modifier = Modifier
                .background(btnBg, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Text(buttonText, color = btnTextColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

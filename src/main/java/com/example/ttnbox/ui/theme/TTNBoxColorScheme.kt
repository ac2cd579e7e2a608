package com.example.ttnbox.ui.theme

import androidx.compose.ui.graphics.Color

// Custom colors for TV-specific UI elements
data class TTNBoxColorScheme(
    val primary: Color = TTNBoxColors.Primary,
    val background: Color = TTNBoxColors.Background,
    val surface: Color = TTNBoxColors.Surface,
    val cardBackground: Color = TTNBoxColors.CardBackground,
    val cardFocused: Color = TTNBoxColors.CardFocused,
    val onPrimary: Color = TTNBoxColors.OnPrimary,
    val onBackground: Color = TTNBoxColors.OnBackground,
    val onSurface: Color = TTNBoxColors.OnSurface,
    val textSecondary: Color = TTNBoxColors.TextSecondary,
    val focusRing: Color = TTNBoxColors.FocusRing
)

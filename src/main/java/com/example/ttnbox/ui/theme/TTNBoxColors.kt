package com.example.ttnbox.ui.theme

import androidx.compose.ui.graphics.Color

// Color palette for TTNBox - dark theme
object TTNBoxColors {
    // Primary brand colors
    val Primary = Color(0xFFB8860B)          // Gold accent
    /**
     * TTNBoxTheme maps Primary and Secondary into Material, but not this variant.
     */
    val PrimaryVariant = Color(0xFFDAA520)   // Lighter gold
    val Secondary = Color(0xFF1E88E5)         // Blue accent

    // Background colors
    val Background = Color(0xFF121212)        // Very dark background
    val Surface = Color(0xFF1E1E1E)           // Card/surface background
    val SurfaceVariant = Color(0xFF2D2D2D)    // Elevated surface

    // Content card colors
    val CardBackground = Color(0xFF252525)    // Content card background
    val CardFocused = Color(0xFF3D3D3D)       // Focused card background

    // Text colors
    val OnPrimary = Color.White
    val OnBackground = Color.White
    val OnSurface = Color.White
    val OnSurfaceVariant = Color(0xFFB0B0B0)
    val TextSecondary = Color(0xFF9E9E9E)

    // Semantic colors
    val Success = Color(0xFF4CAF50)
    /**
     * Of the semantic colors, only Error is passed into the Material color scheme in TTNBoxTheme.
     */
    val Error = Color(0xFFE53935)
    val Warning = Color(0xFFFFB300)

    // Focus ring (TV-specific)
    val FocusRing = Primary

    // Overlay colors
    val FocusBackground = Color(0x33B8860B)   // Semi-transparent gold for focus highlight
    /**
     * Both ends are black and only alpha changes, from 0x00 to 0xCC (204/255, about 80% opaque).
     */
    val GradientStart = Color(0x00000000)
    val GradientEnd = Color(0xCC000000)
}

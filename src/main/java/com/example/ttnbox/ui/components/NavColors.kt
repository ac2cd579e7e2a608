/*
 * Shared fixed Compose colors, built once on first access.
 */
package com.example.ttnbox.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Navigation Theme Colors
 */
object NavColors {
    val Background = Color.Black.copy(alpha = 0.9f)
    val Accent = Color(0xFFFFD700)
    val TextWhite = Color.White
    val TextGrey = Color(0xFFA0A0A0)
    /**
     * Accent's RGB with a low alpha byte.
     */
    val HoverBackground = Color(0x1AFFD700)
}

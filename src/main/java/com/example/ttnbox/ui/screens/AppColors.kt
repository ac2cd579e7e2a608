/*
 * Central color constants for the app's dark theme: backgrounds, accent, text and status colors.
 * ErrorRed and AccentRed hold the same value.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.ui.graphics.Color

// Color scheme
object AppColors {
    val BgDark = Color(0xFF0B0E14)
    val BgCard = Color(0xFF151A23)
    val BgHover = Color(0xFF222834)
    val Accent = Color(0xFFFFD700)
    val AccentRed = Color(0xFFE50914)
    val TextWhite = Color.White
    val TextGrey = Color(0xFFA0A0A0)
    val ErrorRed = Color(0xFFE50914)
    val SuccessGreen = Color(0xFF4CAF50)
    val WarningOrange = Color(0xFFFF9800)
}

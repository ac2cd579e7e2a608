/*
 * Wraps screen content in the TV Material dark theme built from TTNBoxColors, and provides a
 * default TTNBoxColorScheme through a composition local so composables can read card, focus-ring
 * and secondary-text colors that the Material scheme lacks.
 */
package com.example.ttnbox.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.darkColorScheme

/**
 * Readers outside TTNBoxTheme still get the default scheme here instead of failing.
 */
val LocalTTNBoxColors = staticCompositionLocalOf { TTNBoxColorScheme() }

@Composable
fun TTNBoxTheme(
    content: @Composable () -> Unit
) {
    val colorScheme = darkColorScheme(
        primary = TTNBoxColors.Primary,
        onPrimary = TTNBoxColors.OnPrimary,
        secondary = TTNBoxColors.Secondary,
        background = TTNBoxColors.Background,
        onBackground = TTNBoxColors.OnBackground,
        surface = TTNBoxColors.Surface,
        onSurface = TTNBoxColors.OnSurface,
        surfaceVariant = TTNBoxColors.SurfaceVariant,
        error = TTNBoxColors.Error
    )

    CompositionLocalProvider(LocalTTNBoxColors provides TTNBoxColorScheme()) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}

package com.example.ttnbox.ui.theme

// Dimension constants
object TTNBoxDimens {
    // Screen padding (TV safe area)
    val screenPaddingHorizontal = 48 // dp - Safe area for overscan
    val screenPaddingVertical = 32 // dp

    // Card dimensions (poster style — portrait)
    val cardWidth = 200 // dp
    /**
     * Plain Ints, so callers apply .dp. 200x280 is a 5:7 portrait ratio.
     */
    val cardHeight = 280 // dp
    val cardWidthLarge = 300 // dp - For featured content
    /**
     * 300x170 is about 1.76:1, close to 16:9 landscape.
     */
    val cardHeightLarge = 170 // dp

    // Spacing
    val spacingXs = 4 // dp
    val spacingSm = 8 // dp
    val spacingMd = 16 // dp
    val spacingLg = 24 // dp
    val spacingXl = 32 // dp

    // Focus scale
    val focusScale = 1.1f // Scale factor for focused items

    // Focus elevation
    val focusElevation = 8 // dp

    // Header
    val headerHeight = 72 // dp

    // Tab bar
    val tabHeight = 48 // dp
}

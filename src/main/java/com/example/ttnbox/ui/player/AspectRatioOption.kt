package com.example.ttnbox.ui.player

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * resizeMode holds an AspectRatioFrameLayout RESIZE_MODE constant, and displayName is the label
 * shown to the user.
 */
enum class AspectRatioOption(val displayName: String, val resizeMode: Int) {
    FIT("Fit", AspectRatioFrameLayout.RESIZE_MODE_FIT),
    FILL("Fill", AspectRatioFrameLayout.RESIZE_MODE_FILL),
    ZOOM("Zoom", AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
    FIXED_16_9("16:9", AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH),
    FIXED_4_3("4:3", AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
}

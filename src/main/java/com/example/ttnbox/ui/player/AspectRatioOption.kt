package com.example.ttnbox.ui.player

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * resizeMode holds an AspectRatioFrameLayout RESIZE_MODE constant, and displayName is the label
 * shown to the user. The fixed shapes carry their [ratio]: the player gives the video a frame of
 * that shape and fills it, since FIXED_WIDTH/FIXED_HEIGHT keep the video's own shape (Fit's
 * picture).
 */
enum class AspectRatioOption(val displayName: String, val resizeMode: Int, val ratio: Float? = null) {
    FIT("Fit", AspectRatioFrameLayout.RESIZE_MODE_FIT),
    FILL("Fill", AspectRatioFrameLayout.RESIZE_MODE_FILL),
    ZOOM("Zoom", AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
    FIXED_16_9("16:9", AspectRatioFrameLayout.RESIZE_MODE_FILL, 16f / 9f),
    FIXED_4_3("4:3", AspectRatioFrameLayout.RESIZE_MODE_FILL, 4f / 3f)
}

package com.example.ttnbox.utils

import android.content.Context
import android.media.AudioManager

/**
 * The app's audio focus holder. Its callers (BaseActivity, PerformanceOptimizer) only initialise
 * it: it takes the system AudioManager from the application context, as TVAccessibilityManager
 * does for its service. Playback's own focus is left to the player.
 */
object AudioFocusManager {

    /** Null until [initialize] runs, or when the service is missing. */
    private var audioManager: AudioManager? = null

    fun initialize(context: Context) {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        MetricsManager.d("AudioFocusManager", "Audio focus manager initialized - Available: ${audioManager != null}")
    }
}

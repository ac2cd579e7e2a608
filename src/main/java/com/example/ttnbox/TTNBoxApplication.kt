package com.example.ttnbox

import android.app.Application
import android.content.ComponentCallbacks2
import com.bumptech.glide.Glide
import com.example.ttnbox.utils.GlobalErrorHandler
import com.example.ttnbox.utils.ImageCacheManager
import com.example.ttnbox.utils.MetricsManager

class TTNBoxApplication: Application(), ComponentCallbacks2 {

    companion object {
        private const val TAG = "TTNBoxApplication"
    }

    override fun onCreate() {
        super.onCreate()

        MetricsManager.d(TAG, "Application created")

        // The images' memory cache is given back through ImageCacheManager when memory runs short
        ImageCacheManager.initialize(this)

        // Crashes anywhere in the process are reported to the service before it ends
        GlobalErrorHandler.initialize(this)
    }

    /**
     * Coil's memory cache (through ImageCacheManager) and Glide get the same level, so each
     * decides how much to drop.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // The names are only for the log; levels not listed are logged with their raw number.
        val levelName = when (level) {
            TRIM_MEMORY_RUNNING_MODERATE -> "RUNNING_MODERATE"
            TRIM_MEMORY_RUNNING_LOW -> "RUNNING_LOW"
            TRIM_MEMORY_RUNNING_CRITICAL -> "RUNNING_CRITICAL"
            TRIM_MEMORY_UI_HIDDEN -> "UI_HIDDEN"
            TRIM_MEMORY_BACKGROUND -> "BACKGROUND"
            TRIM_MEMORY_MODERATE -> "MODERATE"
            TRIM_MEMORY_COMPLETE -> "COMPLETE"
            else -> "UNKNOWN($level)"
        }

        MetricsManager.d(TAG, "onTrimMemory called with level: $levelName")

        // Trim Coil's image memory cache
        ImageCacheManager.trimMemory(level)

        // Trim Glide memory cache
        Glide.get(this).trimMemory(level)
    }

    /**
     * Clears rather than trims, since the system is already short of memory. Glide's clearMemory
     * expects the main thread, which this callback runs on.
     */
    override fun onLowMemory() {
        super.onLowMemory()

        MetricsManager.w(TAG, "onLowMemory called - clearing all image caches")

        // Clear all image caches on low memory
        ImageCacheManager.clearMemoryCache()
        Glide.get(this).clearMemory()
    }

}

package com.example.ttnbox.utils

import android.content.ComponentCallbacks2
import android.content.Context
import coil.imageLoader
import coil.memory.MemoryCache

/**
 * The memory the app's images hold: the posters and banners it shows are loaded by Coil
 * (AsyncImage) into its image loader's memory cache, which this gives back when memory runs
 * short. TTNBoxApplication hands it the application context.
 */
object ImageCacheManager {
    private const val TAG = "ImageCacheManager"

    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /** Coil's memory cache; null before initialize(). */
    private val memoryCache: MemoryCache? get() = appContext?.imageLoader?.memoryCache

    /**
     * While the app runs or is visible, moderate pressure halves the cache; from RUNNING_CRITICAL,
     * or once the app is in the background, it is emptied.
     */
    fun trimMemory(level: Int) {
        val cache = memoryCache ?: return
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        ) {
            clearMemoryCache()
        } else {
            // The keys come least recently used first.
            val target = cache.size / 2
            for (key in cache.keys) {
                if (cache.size <= target) break
                cache.remove(key)
            }
            MetricsManager.d(TAG, "Image memory cache trimmed to ${cache.size / 1024} KB")
        }
    }

    fun clearMemoryCache() {
        memoryCache?.clear()
        MetricsManager.d(TAG, "Image memory cache cleared")
    }
}

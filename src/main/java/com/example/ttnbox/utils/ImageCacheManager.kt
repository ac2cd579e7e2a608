package com.example.ttnbox.utils

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.util.LruCache

/**
 * The app's own in-memory image cache (Coil and Glide keep theirs): decoded bitmaps by key, sized
 * to an eighth of the heap. Given back to the system when memory runs short.
 */
object ImageCacheManager {
    private const val TAG = "ImageCacheManager"

    /** Sized in KB. Internal for the memory test: nothing in the app puts images here yet. */
    internal val memoryCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    /**
     * While the app runs or is visible, moderate pressure halves the cache; from RUNNING_CRITICAL,
     * or once the app is in the background, it is emptied.
     */
    fun trimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
            level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
        ) {
            clearMemoryCache()
        } else {
            memoryCache.trimToSize(memoryCache.size() / 2)
            MetricsManager.d(TAG, "Image memory cache trimmed to ${memoryCache.size()} KB")
        }
    }

    fun clearMemoryCache() {
        memoryCache.evictAll()
        MetricsManager.d(TAG, "Image memory cache cleared")
    }
}

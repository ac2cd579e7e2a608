package com.example.ttnbox

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.example.ttnbox.utils.ImageCacheManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application gives image memory back when the system asks. */
@RunWith(RobolectricTestRunner::class)
class TrimMemoryTest {
    @Test
    fun `moderate pressure halves the image memory cache, the background level empties it`() {
        val app = ApplicationProvider.getApplicationContext<TTNBoxApplication>()
        repeat(4) { ImageCacheManager.memoryCache.put("poster$it", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)) }

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE)
        assertEquals(32, ImageCacheManager.memoryCache.size()) // KB: two 16 KB posters left

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        assertEquals(0, ImageCacheManager.memoryCache.size())
    }
}

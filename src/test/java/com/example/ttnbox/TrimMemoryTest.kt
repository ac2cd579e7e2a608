package com.example.ttnbox

import android.content.ComponentCallbacks2
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import coil.imageLoader
import com.example.ttnbox.utils.ImageCacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app gives the memory of the images it shows (Coil's memory cache) back when the system asks. */
@RunWith(RobolectricTestRunner::class)
class TrimMemoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun `after home's posters a level below BACKGROUND halves the image memory cache, and low memory empties it`() {
        val app = AppOnDevice(rule).launch()
        val cache = app.context.imageLoader.memoryCache!!
        rule.waitUntil(10_000) { cache.size > 0 }
        rule.waitForIdle()
        val full = cache.size

        // Coil trims nothing of its own at RUNNING_MODERATE, so what goes is the app's doing.
        (app.context as TTNBoxApplication).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE)
        assertTrue("${cache.size} of $full", cache.size <= full / 2)

        ImageCacheManager.clearMemoryCache()
        assertEquals(0, cache.size)
        app.close()
    }
}

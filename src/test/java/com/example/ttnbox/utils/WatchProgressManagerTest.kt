/*
 * Saves WatchProgress records and reads back the continue-watching list, single progress entries
 * and all progress of one type. Each save through watch() uses a duration of 1000 and then sleeps
 * 2 ms, so saves get distinct last-watched stamps, which the newest-first order depends on. The
 * second test runs 40 saves at once on the IO dispatcher and checks that none is lost.
 */
package com.example.ttnbox.utils

import org.robolectric.RuntimeEnvironment
import com.example.ttnbox.data.model.WatchProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Continue watching lists what was started but not finished, newest first. */
@RunWith(RobolectricTestRunner::class)
class WatchProgressManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    private suspend fun watch(id: Int, position: Long, type: String = "movie") {
        WatchProgressManager.saveProgress(context, WatchProgress(id, type, position, 1000, 0, 0))
        Thread.sleep(2) // distinct lastWatched stamps
    }

    @Test
    fun `keeps 2 to 89 percent, newest first, and drops completed items`() = runTest {
        watch(1, 10)   // 1 %: barely started
        watch(2, 500)
        watch(3, 950)  // 95 %: finished
        watch(4, 20, "episode")
        watch(5, 890)
        // Out of 1000, 10 is 1 % and 950 is 95 %, so both drop out. 20 (2 %), 500 (50 %) and 890
        // (89 %) stay, newest first as 5, 4, 2. Movies and episodes share one list.
        assertEquals(listOf(5, 4, 2), WatchProgressManager.getContinueWatching(context).map { it.contentId })
        // 950 of 1000 is already stored as completed by the save.
        assertTrue(WatchProgressManager.getProgress(context, 3, "movie")!!.isCompleted)

        WatchProgressManager.markAsCompleted(context, 5, "movie")
        WatchProgressManager.clearProgress(context, 4, "episode")
        watch(2, 600) // watched again: moves to the front
        watch(6, 300)
        // 5 was marked completed and 4 cleared. 2 was saved again after them and 6 last, so 6
        // leads.
        assertEquals(listOf(6, 2), WatchProgressManager.getContinueWatching(context).map { it.contentId })
        // limit cuts the same ordering to its first entry.
        assertEquals(listOf(6), WatchProgressManager.getContinueWatching(context, limit = 1).map { it.contentId })
        // 600 of 1000 gives 60, because the newer save replaced the earlier 500.
        assertEquals(60, WatchProgressManager.getProgress(context, 2, "movie")!!.percentage)
    }

    @Test
    fun `saves running at the same time all survive`() = runTest {
        (1..40).map { id ->
            async(Dispatchers.IO) {
                WatchProgressManager.saveProgress(context, WatchProgress(id, "episode", 500, 1000, 0, 0))
            }
        }.awaitAll()
        // All 40 distinct ids must be kept; an update lost among the concurrent writes would lower
        // the count.
        assertEquals(40, WatchProgressManager.getAllProgress(context, "episode").size)
    }
}

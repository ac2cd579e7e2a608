/*
 * Plays a two-episode queue through MoviePlayerScreen against the StandIns HLS server, rebuilding
 * the screen's arguments from a Compose state index. The first episode starts 3 s in, so playback
 * soon reaches its end. The test pumps the main looper until the next-episode prompt appears,
 * checks that it names the second episode with a 10 s countdown, then advances the compose clock
 * past the countdown. The auto-play callback moves the index, and the finished episode's saved
 * progress must then read as completed.
 */
package com.example.ttnbox.ui.player

import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.WatchProgressManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/**
 * The player with a series queue, as the player route hands it on: the end of an episode offers
 * the next one and, when the countdown runs out, moves to it.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeQueueTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Builds an episode whose id, number and name vary, with every other constructor argument
     * fixed.
     */
    private fun episode(id: Int, number: Int, name: String) =
        SeriesEpisode(id, 1, 1, number, name, null, 1, null, null, null, null)

    @Test
    fun `an episode's end offers the next one, whose countdown moves to it, and the finished one is completed`() {
        // Starts the local server and returns its base URL, used to build each episode's stream
        // address.
        val base = StandIns.start()
        val queue = listOf(episode(11, 1, "Pilot"), episode(12, 2, "Launch Day"))
        // Compose state, so incrementing it from onAutoPlayNextEpisode recomposes the screen with
        // the next episode.
        var index by mutableIntStateOf(0)
        rule.setContent {
            val current = queue[index]
            val hasNext = index < queue.size - 1
            // Keying by episode id disposes the old player and its remembered state when the index
            // changes, rather than passing a new URL to the same one.
            key(current.id) {
                MoviePlayerScreen(
                    title = current.name,
                    streamUrl = "$base/hls/stream.m3u8?episode=${current.id}",
                    posterUrl = null,
                    subtitles = null,
                    contentId = current.id,
                    contentType = "episode",
                    // The first episode starts a second before its end.
                    initialPositionMs = if (index == 0) 3_000L else 0L,
                    onNavigateBack = {},
                    onAutoPlayNextEpisode = if (hasNext) { { index++ } } else null,
                    onNavigatePreviousEpisode = null,
                    onNavigateNextEpisode = null,
                    canNavigatePrevious = index > 0,
                    canNavigateNext = hasNext,
                    hasNextEpisode = hasNext,
                    nextEpisodeName = queue.getOrNull(index + 1)?.name,
                    showNextEpisode = hasNext,
                    seriesEpisodes = queue,
                    seriesEpisodeIndex = index,
                    seriesName = "Office Hours"
                )
            }
        }
        // The device clock runs on until the episode's last second has played.
        val mainLooper = shadowOf(Looper.getMainLooper())
        val prompt = hasTestTag("NextEpisodePrompt")
        // Runs at most 200 rounds of 50 ms looper time, about 10 s, with a short real sleep each
        // round so the player's own threads progress. The loop stops as soon as the prompt exists.
        for (step in 0 until 200) {
            if (rule.onAllNodes(prompt).fetchSemanticsNodes().isNotEmpty()) break
            mainLooper.idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            rule.waitForIdle()
        }
        rule.onNode(prompt).assertExists()
        assertTrue(rule.onAllNodes(hasText("Launch Day")).fetchSemanticsNodes().isNotEmpty())
        assertTrue(rule.onAllNodes(hasText("Playing in 10s")).fetchSemanticsNodes().isNotEmpty())

        // 10.5 s on the compose clock runs the 10 s countdown out with half a second to spare.
        rule.mainClock.advanceTimeBy(10_500)
        rule.waitUntil(5_000) { index == 1 }
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("NextEpisodePrompt")).fetchSemanticsNodes().isEmpty() }
        // Reads episode 11's stored progress. The countdown's move to the next episode must have
        // marked it completed.
        val finished = runBlocking { WatchProgressManager.getProgress(RuntimeEnvironment.getApplication(), 11, "episode") }
        assertEquals(true, finished?.isCompleted)
    }
}

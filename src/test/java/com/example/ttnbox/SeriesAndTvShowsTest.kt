package com.example.ttnbox

import android.os.Bundle
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.navigation.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.host.StandIns

/** Web series and TV shows, through MainActivity and the service stand-in (stubs/server/catalog.json). */
@RunWith(RobolectricTestRunner::class)
class SeriesAndTvShowsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: AppOnDevice
    private lateinit var base: String

    @Before
    fun setUp() {
        base = StandIns.start()
    }

    @After
    fun tearDown() = app.close()

    /** Starts the app as a new device on a TV or a phone and opens the section [section] of the drawer or bottom bar. */
    private fun open(section: String, tv: Boolean = true) {
        app = AppOnDevice(rule, tv).launch()
        app.open(section)
    }

    private fun waitFor(matcher: SemanticsMatcher, timeoutMs: Long = 10_000) =
        rule.waitUntil(timeoutMs) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for [text] in the screen's list, scrolled into view, and clicks it. */
    private fun click(text: String) {
        waitFor(hasText(text))
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
    }

    /** The arguments of the screen shown, once it is the player on another stream than [previous]'s. */
    private fun awaitPlayer(previous: Bundle? = null): Bundle {
        var args: Bundle? = null
        rule.waitUntil(10_000) {
            app.activity { a ->
                val entry = a.navController.currentBackStackEntry
                args = entry?.arguments?.takeIf {
                    entry.destination.route == Screen.MoviePlayer.route && it.getString("streamUrl") != previous?.getString("streamUrl")
                }
            }
            args != null
        }
        return args!!
    }

    private fun stream(args: Bundle) = Screen.MoviePlayer.decodeUrl(args.getString("streamUrl")!!)

    @Test
    fun `web series - page, a series' two seasons, season 2's episodes, playing one and the next`() {
        open("Web Series")
        // Deep Water is also the page's hero.
        waitFor(hasText("Office Hours"))
        waitFor(hasText("Deep Water"))

        click("Office Hours")
        waitFor(hasText("Season 1 (3)"))
        rule.onNodeWithText("Season 2 (2)").assertExists()
        click("Season 2 (2)")
        waitFor(hasText("E1. Growth"))
        rule.onNodeWithText("E2. Layoffs").assertExists()
        rule.onNodeWithText("E1. Pilot").assertDoesNotExist()

        // Series 1, season 2, episode 1 has the id 121 in the stand-in.
        click("E1. Growth")
        val args = awaitPlayer()
        assertEquals("$base/hls/stream.m3u8?episode=121", stream(args))
        assertEquals("Office Hours - E1. Growth", args.getString("title"))
        assertEquals("episode", args.getString("contentType"))
        assertEquals(121, args.getInt("contentId"))

        // The queue is the series' episodes in order: after 121 (season 2's first) comes 122. Its
        // stream is asked for and a new player entry opens on it.
        if (rule.onAllNodes(hasText("Next Episode")).fetchSemanticsNodes().isEmpty()) rule.onNodeWithTag("MoviePlayerScreen").performClick()
        rule.onNodeWithText("Next Episode").performClick()
        val next = awaitPlayer(previous = args)
        assertEquals("$base/hls/stream.m3u8?episode=122", stream(next))
        assertEquals(122, next.getInt("contentId"))
        assertEquals(2, StandIns.requests().count { it == "POST /api/v1/series/generate-stream" })
    }

    @Test
    fun `TV shows - page, a show's seasons and episodes, playing one with its subtitles`() {
        open("TV Shows")
        waitFor(hasText("Quiz Night"))
        waitFor(hasText("Kitchen Stars"))

        click("Quiz Night")
        waitFor(hasText("Season 2 (2)"))
        rule.onNodeWithText("S01E01: Round One").assertExists()
        assertTrue("GET /api/v1/tv-shows/2" in StandIns.requests())
        click("Season 2 (2)")
        waitFor(hasText("S02E01: Champions"))
        rule.onNodeWithText("S01E01: Round One").assertDoesNotExist()

        click("S02E01: Champions")
        val args = awaitPlayer()
        assertEquals("$base/hls/stream.m3u8?episode=221", stream(args))
        assertEquals(mapOf("en" to "$base/subs/episode-221-en.vtt"), Screen.MoviePlayer.decodeSubtitles(args.getString("subtitlesJson")!!))
        assertEquals("tv_episode", args.getString("contentType"))

        // Its Continue Watching item (saved as "tv_episode") resumes on the TV show's stream.
        app.activity {
            it.navController.popBackStack()
            it.resumeContinueWatching(WatchProgress(221, "tv_episode", 1_000, 4_000, 25, 0, title = "Champions"))
        }
        val resumed = awaitPlayer()
        assertEquals(stream(args), stream(resumed))
        assertEquals(1_000L, resumed.getLong("initialPosition"))
        assertEquals("tv_episode", resumed.getString("contentType"))
    }

    @Test
    fun `on a phone the series rows and a season's episodes play the same way`() {
        open("Web Series", tv = false)
        click("Office Hours")
        click("Season 2 (2)")
        click("E2. Layoffs")
        assertEquals("$base/hls/stream.m3u8?episode=122", stream(awaitPlayer()))
    }
}

/*
 * Drives the movie and catch-up player through TvAppDriver, whose start and close bracket each
 * test. playMovie goes straight to a movie's detail, presses Play and waits until the player view
 * exists and the player is playing. controls brings the overlay back by clicking the player
 * screen, and seekToFraction uses the first node that has a SetProgress action. After leaving the
 * player, the tests check the player's state and route arguments and MainActivity's continue
 * watching flow, then resume through resumeContinueWatching.
 */
package com.example.ttnbox

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.ui.AspectRatioFrameLayout
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.ui.screens.formatDateLabel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.host.StandIns

/** The player and continue watching, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoviePlayerTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * JUnit creates a new instance for each test, so each test gets its own driver.
     */
    private val app = TvAppDriver(rule)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.close()

    /** From the movie's detail, Play; returns once the player plays. */
    private fun playMovie(id: Int) {
        app.navigate(Screen.MovieDetail.createRoute(id))
        app.await("detail") { app.exists(hasText("Play")) }
        rule.onNodeWithText("Play").performClick()
        // Player state is read inside app.activity, on the activity, while waiting for up to 20
        // seconds.
        app.await("playing", 20_000) { app.isOnPlayer() && app.playerView() != null && app.activity { app.player().isPlaying } }
    }

    /** The controls, brought back if they hid themselves. */
    private fun controls() {
        // Clicks only when the controls are absent, so controls already on screen are left as they
        // are.
        if (!app.exists(hasTestTag("PlayerControls"))) rule.onNodeWithTag("MoviePlayerScreen").performClick()
        rule.waitForIdle()
    }

    private fun position() = app.activity { app.player().currentPosition }

    private fun seekToFraction(fraction: Float) {
        // The first node with SetProgress is treated as the seek bar, and the lambda calls the
        // action with the fraction.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(fraction) }
        rule.waitForIdle()
    }

    @Test
    fun `a movie plays from the service's stream, and pause and seek change the player`() {
        // StandIns.start() is used here for the service's base URL, and startsWith allows more
        // parameters after movie=2.
        playMovie(2)
        assertTrue(app.playerStreamUrl().startsWith(StandIns.start() + "/hls/stream.m3u8?movie=2"))
        // The stream lasts 4_000 ms, so seeking to 0.5 lands on 2_000 ms and -10s from there stops
        // at 0.
        assertEquals(4_000L, app.activity { app.player().duration })

        controls()
        rule.onNodeWithText("Pause").performClick()
        assertFalse(app.activity { app.player().isPlaying })
        seekToFraction(0.5f)
        assertEquals(2_000L, position())
        rule.onNodeWithText("-10s").performClick()
        assertEquals(0L, position())
        rule.onNodeWithText("Play").performClick()
        assertTrue(app.activity { app.player().playWhenReady })
    }

    @Test
    fun `leaving saves the progress, the Continue Watching row then has it, and choosing it resumes there`() {
        playMovie(2)
        controls()
        rule.onNodeWithText("Pause").performClick()
        seekToFraction(0.5f)
        // Leaving through back is what saves the progress checked below.
        app.activity { it.onBackPressedDispatcher.onBackPressed() }
        app.await("detail") { app.route() == Screen.MovieDetail.route }

        // Pausing saved the position before the seek; the save on leaving replaces it.
        app.await("row") { app.activity { it._continueWatching.value }.any { it.contentId == 2 && it.position == 2_000L } }
        val item = app.activity { it._continueWatching.value }.single { it.contentId == 2 }
        assertEquals("movie", item.contentType)
        assertEquals("Laugh Lines", item.title)

        // What the home row's click runs (AppNavHost's onContinueWatchingClick).
        app.activity { it.resumeContinueWatching(item) }
        app.await("player") { app.isOnPlayer() && app.playerView() != null }
        // The player route carries the saved position as initialPosition.
        assertEquals(2_000L, app.playerArg("initialPosition"))
        assertTrue(app.playerStreamUrl().startsWith(StandIns.start() + "/hls/stream.m3u8?movie=2"))
        // Uses >= because playback may move past the resume point before this reads it.
        app.await("resumed") { position() >= 2_000L }
    }

    @Test
    fun `a catch-up programme left part-way resumes from Continue Watching on its stream near its position`() {
        app.navigate(Screen.Catchup.route)
        app.await("recordings") { app.activity { it._dvrEpgData.value?.dates?.isNotEmpty() == true } }
        // Yesterday has finished programmes at any hour; today has none before 02:00.
        val day = app.activity { it._dvrEpgData.value!!.dates[1] }
        val program = app.activity { it._dvrEpgData.value!!.getChannelsForDate(day).first().programs.first() }
        // formatDateLabel returns a pair, and its second value is the text on the date tab.
        rule.onNodeWithText(formatDateLabel(day).second).performClick()
        // onFirst takes the first match when the title is in more than one node.
        rule.onAllNodesWithText(program.title).onFirst().performClick()
        app.await("playing", 20_000) { app.isOnPlayer() && app.playerView() != null && app.activity { app.player().isPlaying } }
        controls()
        rule.onNodeWithText("Pause").performClick()
        seekToFraction(0.5f)
        app.activity { it.onBackPressedDispatcher.onBackPressed() }

        app.await("row") { app.activity { it._continueWatching.value }.any { it.contentId == program.id && it.position == 2_000L } }
        val item = app.activity { it._continueWatching.value }.single { it.contentId == program.id }
        assertEquals("catchup", item.contentType)
        app.activity { it.resumeContinueWatching(item) }
        app.await("player") { app.isOnPlayer() && app.playerView() != null }
        // A catch-up resumes on the programme's own stream URL, checked exactly rather than by
        // prefix.
        assertEquals(program.streamUrl, app.playerStreamUrl())
        assertEquals(program.title, app.playerArg("title"))
        assertEquals("catchup", app.playerArg("contentType"))
        assertEquals(2_000L, app.playerArg("initialPosition"))
        app.await("resumed") { position() >= 2_000L }
    }

    @Test
    fun `an aspect option changes the player view's resize mode, and 4 to 3 gives that shape`() {
        playMovie(1)
        // FIT is the resize mode when playback starts.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, app.playerView()!!.resizeMode)
        controls()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Zoom").performClick()
        rule.waitForIdle()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, app.playerView()!!.resizeMode)

        rule.onNodeWithText("4:3").performClick()
        rule.waitForIdle()
        val view = app.playerView()!!
        // 4:3 uses FILL, so the shape comes from the view's size: 4/3 is about 1.333, and 0.02 is
        // allowed either side.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, view.resizeMode)
        assertEquals(4f / 3f, view.width.toFloat() / view.height, 0.02f)
    }
}

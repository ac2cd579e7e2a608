/*
 * Drives the app's home page and search screen end to end under Robolectric, checking Compose
 * semantics nodes and MainActivity's navigation state and flows. launchHome closes any earlier
 * AppOnDevice before starting a new one, and tearDown closes the last one, so only one device runs
 * at a time. The helpers read MainActivity only through app.activity. They also turn the current
 * back-stack entry into a route and its arguments, and press back through the dispatcher before
 * waiting for idle. The home test saves watch progress before launch so continue watching has an
 * item, and the search test runs once as a TV and once as a phone.
 */
package com.example.ttnbox

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.utils.WatchProgressManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home page (with continue watching) and search, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Nullable so tearDown works even when a test fails before launching anything.
     */
    private var app: AppOnDevice? = null

    @After
    fun tearDown() {
        app?.close()
    }

    /** A new device on a TV or a phone, started up to its home page. */
    private fun launchHome(tv: Boolean = true) {
        // Closing first lets one test start a TV device and then a phone device without leaving
        // the first activity open.
        app?.close()
        app = AppOnDevice(rule, tv).launch()
    }

    /**
     * The !! requires launchHome to have run, so any helper called before it throws.
     */
    private fun <T> activity(read: (MainActivity) -> T): T = app!!.activity(read)

    /**
     * Gives the route pattern of the top back-stack entry, or null when the back stack is empty.
     */
    private fun route() = activity { it.navController.currentBackStackEntry?.destination?.route }
    private fun argument(name: String) = activity { it.navController.currentBackStackEntry?.arguments?.get(name) }

    private fun back() {
        // Goes through the back dispatcher rather than key events, and waitForIdle lets the pop
        // and recomposition finish before the next assertion.
        activity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * Polls for up to 10 seconds because text appears only after the catalog fetches finish;
     * fetchSemanticsNodes does not throw while nothing matches.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the home page to [text] and clicks it. */
    private fun clickOnHome(text: String) {
        // Scrolls first because the home page's lazy content composes only rows near the viewport,
        // so a text off screen would have no node to click.
        rule.onNodeWithTag("HomeScreen").performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    @Test
    fun `home shows the catalog's hero and grids and continue watching, and opens what is chosen`() {
        runBlocking {
            // Saved before launch so the row can load it at startup; 2_400_000 - 600_000 leaves
            // 1_800_000 ms, which is thirty minutes and matches the "30m left" label checked
            // below.
            WatchProgressManager.saveProgress(
                context,
                WatchProgress(
                    contentId = 21, contentType = "episode", position = 600_000, duration = 2_400_000,
                    percentage = 0, lastWatched = 0, title = "Signals", seriesId = 2, seriesName = "Deep Water",
                    seasonNumber = 1, episodeNumber = 2
                )
            )
        }
        launchHome()
        // The hero shows the first featured item of the catalog's home page (movie 3).
        awaitText("▶ Play")
        rule.onNodeWithText("A radio operator hears a call from the past.").assertExists()
        // Waits on MainActivity's flow, because the row appears only once the saved progress has
        // loaded.
        rule.waitUntil(10_000) { activity { it._continueWatching.value.isNotEmpty() } }
        rule.onNodeWithTag("HomeScreen").performScrollToNode(hasText("Continue Watching"))
        rule.onNodeWithText("Deep Water - S1E2").assertExists()
        rule.onNodeWithText("30m left").assertExists()
        // Scrolling to each heading in turn checks that every section exists, since
        // performScrollToNode fails when no node has that text.
        listOf("Trending Now", "Kitchen Stars", "Live TV Categories", "Live Channels", "Latest Movies", "Web Series", "Office Hours")
            .forEach { rule.onNodeWithTag("HomeScreen").performScrollToNode(hasText(it)) }

        // The hero's movie opens its detail.
        rule.onNodeWithTag("HomeScreen").performScrollToNode(hasText("▶ Play"))
        rule.onNodeWithText("▶ Play").performClick()
        rule.waitForIdle()
        // The route is the pattern with its placeholder, so the id is checked through the
        // arguments instead.
        assertEquals("movie_detail/{movieId}", route())
        assertEquals(3, argument("movieId"))
        rule.onNodeWithTag("MovieDetailScreen").assertExists()
        back()

        // A series of the grids opens its detail.
        clickOnHome("Office Hours")
        assertEquals("series_detail/{seriesId}", route())
        assertEquals(1, argument("seriesId"))
        rule.onNodeWithTag("SeriesDetailScreen").assertExists()
        back()

        // A TV show of the trending row opens its detail with its seasons.
        clickOnHome("Kitchen Stars")
        assertEquals("tv_show_detail/{showId}", route())
        assertEquals(1, argument("showId"))
        awaitText("Season 2 (2)")
        rule.onNodeWithText("S01E01: Heats").assertExists()
        back()

        // A channel of the grids opens Live TV on its category and plays it.
        clickOnHome("Sport One")
        // Only the back-stack arguments are checked here: directPlay asks Live TV to start
        // playing, and category 2 is the one that holds Sport One.
        assertEquals(true, argument("directPlay"))
        assertEquals(2, argument("categoryId"))
        rule.onNodeWithTag("LiveTvScreen").assertExists()
        // A stream URL is set only once the channel starts playing, so this waits for it rather
        // than for the screen.
        rule.waitUntil(10_000) { activity { it._currentStreamUrl.value } != null }
        back()

        // A live category opens its channels.
        clickOnHome("Sports")
        assertEquals("category/{categoryId}/{categoryName}", route())
        assertEquals(2, argument("categoryId"))
        rule.onNodeWithTag("CategoryScreen").assertExists()
    }

    @Test
    fun `search shows channel and movie results, opens the movie, tells of no match, clears, and recommends what opens or plays`() {
        // Runs the same steps on a TV device and then a phone device, and launchHome closes the
        // first before the second starts.
        listOf(true, false).forEach { tv ->
            launchHome(tv)
            rule.onNodeWithContentDescription("Search").performClick()
            rule.onNodeWithTag("SearchScreen").assertExists()

            // "lo" matches the channel Local News 24 and the movie The Long Road.
            rule.onNodeWithTag("SearchField").performTextInput("lo")
            // Waits on the movie result because both sections fill in only after the search
            // returns.
            awaitText("The Long Road")
            rule.onNodeWithText("📺 Live Channels").assertExists()
            rule.onNodeWithText("Local News 24").assertExists()
            rule.onNodeWithText("🎬 Movies").assertExists()
            rule.onNodeWithText("The Long Road").performClick()
            rule.waitForIdle()
            assertEquals(1, argument("movieId"))
            rule.onNodeWithTag("MovieDetailScreen").assertExists()
            back()

            // Uses replacement rather than input, so the query becomes "zzz" and not "lozzz".
            rule.onNodeWithTag("SearchField").performTextReplacement("zzz")
            awaitText("No results for \"zzz\"")
            rule.onNodeWithText("The Long Road").assertDoesNotExist()
            // A query with no match still leaves a non-null result, which differs from the null
            // that clearing restores below.
            assertNotNull(activity { it._searchResults.value })

            rule.onNodeWithContentDescription("Clear search").performClick()
            // Clearing may reset the results asynchronously, so the test waits for null before
            // checking that the message has gone.
            rule.waitUntil(5_000) { activity { it._searchResults.value } == null }
            rule.onNodeWithText("No results for \"zzz\"").assertDoesNotExist()
            assertNull(activity { it._searchResults.value })

            // With no query the home page's grids are recommended; a movie opens its detail.
            rule.onNodeWithText("Night Signal").performClick()
            // Night Signal is movie 3, the same movie the home hero opens.
            rule.waitForIdle()
            assertEquals(3, argument("movieId"))
            rule.onNodeWithTag("MovieDetailScreen").assertExists()
            back()

            // A channel plays on Live TV.
            rule.onNodeWithText("Local News 24").performClick()
            rule.waitUntil(10_000) { activity { it._currentStreamUrl.value } != null }
            // Checks which channel plays: id 1, the one the search results named Local News 24.
            assertEquals(1, activity { it._currentPlayingChannel.value?.id })
            rule.onNodeWithTag("LiveTvScreen").assertExists()
        }
    }
}

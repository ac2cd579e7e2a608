/*
 * Drives MainActivity on a TV through TvAppDriver against the StandIns service, checking the
 * movies page, a movie's detail, the player's route arguments and My List. Each test begins in
 * setUp, where app.start reaches home as a new device, and ends in tearDown with app.close.
 * Screens are checked by waiting on semantics nodes with app.await, which rethrows a timeout
 * together with the current route. StandIns.requests() shows which calls reached the service.
 * Saved progress and My List state are read and written directly through WatchProgressManager and
 * MyListManager.
 */
package com.example.ttnbox

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.MyListManager
import com.example.ttnbox.utils.WatchProgressManager
import kotlinx.coroutines.runBlocking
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

/** Movies page, movie detail, My List, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoviesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * app.activity relies on the device that start creates, so nothing may go through it before
     * setUp has run.
     */
    private val app = TvAppDriver(rule)

    @Before
    fun setUp() = app.start()

    @After
    fun tearDown() = app.close()

    /**
     * The wait is labelled with the text itself, so a timeout names the missing text. Any number
     * of matching nodes counts as found.
     */
    private fun awaitText(text: String) = app.await(text) { app.exists(hasText(text)) }

    private fun back() {
        // Goes through the activity's back dispatcher, as a back key would, instead of popping the
        // nav controller directly.
        app.activity { it.onBackPressedDispatcher.onBackPressed() }
        // Lets the popped screen compose before the next node lookup.
        rule.waitForIdle()
    }

    @Test
    fun `the movies page shows the catalog's hero and rows, a detail its movie and related ones, and Play opens the generated stream`() {
        rule.onNodeWithContentDescription("Movies").performClick()
        // The title is matched only under the MoviesHero tag, so the same title in a row below
        // does not satisfy the wait.
        app.await("hero") { app.exists(hasText("Night Signal") and hasAnyAncestor(hasTestTag("MoviesHero"))) }
        awaitText("Trending")
        // The whole page, hero and rows alike, comes from this single request.
        assertTrue("GET /api/v1/movies-page" in StandIns.requests())

        // onFirst is needed because the title can appear in more than one row, and a single-node
        // lookup would fail on several matches.
        rule.onAllNodes(hasText("Laugh Lines")).onFirst().performClick()
        awaitText("Two neighbours start a comedy club.")
        // The list's copy has no director or cast; they come with the detail's fetch.
        awaitText("Director: B. Director")
        awaitText("Cast: Actor Three")
        // An exact match, so the year, runtime, rating, language and genre must keep this order
        // and the two-space bullet separators.
        rule.onNodeWithText("2019  •  98 min  •  IMDb 6.8  •  English  •  Comedy").assertExists()
        assertTrue("GET /api/v1/movies/2" in StandIns.requests())

        // A related movie (sharing Comedy) opens its own detail; back returns to this one.
        awaitText("Harbour Lights")
        rule.onNodeWithText("Harbour Lights").performClick()
        awaitText("A family story in a fishing town.")
        back()
        awaitText("Two neighbours start a comedy club.")

        rule.onNodeWithText("Play").performClick()
        app.await("player") { app.isOnPlayer() }
        // The URL is also the failure message. startsWith leaves room for further query parameters
        // after movie=2.
        assertTrue(app.playerStreamUrl(), app.playerStreamUrl().startsWith(StandIns.start() + "/hls/stream.m3u8?movie=2"))
        assertEquals("Laugh Lines", app.playerArg("title"))
        // Compared with the Int 2, so the route must store contentId as an Int. A Long 2 would not
        // be equal.
        assertEquals(2, app.playerArg("contentId"))
        assertEquals("movie", app.playerArg("contentType"))
        // Likewise 0L requires a Long argument. Play without saved progress starts at zero.
        assertEquals(0L, app.playerArg("initialPosition"))
    }

    @Test
    fun `with saved progress Resume opens the player at that position and Start Over at 0, clearing it`() {
        // Saved before the detail opens, so the detail's first load finds 2,000 of 4,000 for movie
        // 1.
        runBlocking { WatchProgressManager.saveProgress(app.context, WatchProgress(1, "movie", 2_000, 4_000, 0, 0, title = "The Long Road")) }
        // Opens the detail straight from its route, skipping the movies page.
        app.navigate(Screen.MovieDetail.createRoute(1))
        awaitText("Resume")
        // Once the saved progress is found, Play is replaced rather than shown next to Resume.
        rule.onNodeWithText("Play").assertDoesNotExist()
        // Play is focused first; Resume, which replaces it once the progress loads, takes the focus.
        app.await("Resume focused") { app.exists(hasText("Resume") and isFocused()) }
        rule.onNodeWithText("Resume").performClick()
        app.await("player") { app.isOnPlayer() }
        assertEquals(2_000L, app.playerArg("initialPosition"))

        // Back from the player returns to the detail, which offers Start Over because progress is
        // still saved.
        back()
        awaitText("Start Over")
        rule.onNodeWithText("Start Over").performClick()
        app.await("player") { app.isOnPlayer() }
        assertEquals(0L, app.playerArg("initialPosition"))
        // Cleared before the player opened (which may since have saved a position of its own).
        val saved = runBlocking { WatchProgressManager.getProgress(app.context, 1, "movie") }
        // The player opened at 0 may have saved a small position since then. Either null or
        // anything below 2,000 shows that the old entry was cleared.
        assertTrue(saved == null || saved.position < 2_000)
    }

    @Test
    fun `a new device shows the service's My List from its first start, the hero adds and the detail removes`() {
        // Reads My List from the service with the activity's own client and token, not from
        // MyListManager, so the check sees what the service stored. body()!! fails the test on an
        // empty response.
        fun serviceList() = runBlocking {
            val (api, token) = app.activity { it.apiService to it.authToken }
            api.getMyListMovies(token).body()!!.movies.map { it.id }
        }
        // Movie 3 is absent at first; the hero's My List button below adds it.
        assertFalse(3 in serviceList())
        rule.onNodeWithContentDescription("Movies").performClick()
        app.await("hero") { app.exists(hasText("My List") and hasAnyAncestor(hasTestTag("MoviesHero"))) }
        // The ancestor filter is needed because "My List" text can also appear outside the hero.
        rule.onNode(hasText("My List") and hasAnyAncestor(hasTestTag("MoviesHero"))).performClick()
        app.await("added") { app.exists(hasText("In My List") and hasAnyAncestor(hasTestTag("MoviesHero"))) }
        assertTrue(3 in serviceList())

        // Movie 2 is in the catalog's list of subscriber 1, whom every new device joins.
        app.navigate(Screen.MovieDetail.createRoute(2))
        awaitText("In My List")
        rule.onNodeWithText("In My List").performClick()
        // After the removal, the detail's button reads "My List" again.
        awaitText("My List")
        assertFalse(2 in serviceList())

        // Two toggles of one movie before either is answered send one add.
        fun adds() = StandIns.requests().count { it == "POST /api/v1/subscriber/my-list/movies" }
        val addsBefore = adds()
        // Both toggles run in one block on the activity's thread, so the second is issued before
        // the first request can be answered.
        app.activity { MyListManager.toggleMyList(4); MyListManager.toggleMyList(4) }
        // Finishes only when no id is loading and 4 is in the list. Starting from absent, two
        // toggles settle on "in the list" after a single add.
        app.await("toggled") { 4 in MyListManager.myListIds.value && MyListManager.loadingIds.value.isEmpty() }
        assertEquals(addsBefore + 1, adds())
    }
}

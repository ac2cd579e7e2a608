/*
 * Exercises Live TV, a single category's route with a parental PIN, and favourite channels through
 * MainActivity. launch creates the test's AppOnDevice only once, so a relaunch in the same test
 * reuses that device and its stored settings. tearDown closes the device and clears session
 * unlocks so that no unlock carries into the next test. The player is found by walking the
 * activity's view tree for a PlayerView, and awaitPlaying checks both MainActivity's chosen URL
 * and the player's own media item and decoded video. Service calls are checked through the request
 * lines StandIns records, which are cleared just before an action so that counts cover only that
 * action.
 */
package com.example.ttnbox

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.host.StandIns

/** Live TV, one category's channels and favourite channels, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Set by launch, or directly by a test that must store settings before the first launch.
     */
    private lateinit var app: AppOnDevice
    /**
     * Read on each access, and used as the base for the expected stream URLs.
     */
    private val api get() = System.getProperty(StandIns.API_URL_PROPERTY)

    @After
    fun tearDown() {
        app.close()
        // Unlocks from a correct PIN are cleared, so a channel unlocked in one test is locked
        // again in the next.
        SettingsManager.clearSessionUnlocks()
    }

    private fun launch(tv: Boolean = true) {
        // Creates the device only on the first call; a later call relaunches the same device and
        // keeps its stored data, such as favourites.
        if (!::app.isInitialized) app = AppOnDevice(rule, tv)
        app.launch()
        // Waits for the channel list itself, because the later steps click channels.
        rule.waitUntil(20_000) { app.activity { it._channels.isNotEmpty() } }
    }

    /** A channel's row or card (the guide names channels too, but does not click them). */
    private fun channel(name: String): SemanticsNodeInteraction = rule.onNode(hasText(name) and hasClickAction())

    /**
     * A check that does not throw, used inside waitUntil conditions.
     */
    private fun shows(name: String) = rule.onAllNodes(hasText(name) and hasClickAction()).fetchSemanticsNodes().isNotEmpty()

    private fun openLiveTv() {
        app.open("Live TV")
        // A clickable Little Learners row shows that the channel list has rendered on the Live TV
        // screen.
        rule.waitUntil(20_000) { shows("Little Learners") }
    }

    /** The player on screen, found through its view. */
    private fun player(): Player? = app.activity { a -> a.window.decorView.playerView()?.player }

    /**
     * Depth-first search that returns this view if it is a PlayerView, otherwise the first match
     * among its children in order, or null when there is none.
     */
    private fun View.playerView(): PlayerView? = this as? PlayerView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).playerView() } }

    /** Waits until the player plays [url], the stream the service generated, its video decoded. */
    private fun awaitPlaying(url: String) {
        // Works in two stages, each with up to 20 seconds: first MainActivity's chosen URL, then
        // the player.
        rule.waitUntil(20_000) { app.activity { it._currentStreamUrl.value } == url }
        rule.waitUntil(20_000) {
            player()?.let {
                // With no media item, the null uri turns into the text "null" and never equals
                // url; the video-track check means a ready player without decoded video does not
                // count.
                it.currentMediaItem?.localConfiguration?.uri.toString() == url &&
                    (it.isPlaying || it.playbackState == Player.STATE_READY) && it.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)
            } == true
        }
    }

    /**
     * Counts exact request lines, so it relies on StandIns.clearRecords having been called before
     * the action.
     */
    private fun streamRequests() = StandIns.requests().count { it == "POST /api/v1/generate-stream" }

    @Test
    fun `Live TV lists categories and channels, a chip filters them, a chosen channel plays its generated stream and full screen keeps the player`() {
        launch()
        openLiveTv()
        // The chips come with the categories' fetch, which starts after the home page's.
        listOf("All", "News", "Sports", "Kids").forEach { app.await(hasText(it)) }
        listOf("Local News 24", "City Talk", "Sport One", "Cricket Plus", "Toon Town").forEach { channel(it).assertExists() }

        // The chip loads its category's channels; the wait needs both the request and Local News
        // 24 leaving the list, because the list changes only after the fetch.
        rule.onNodeWithText("Sports").performClick()
        rule.waitUntil(10_000) { "GET /api/v1/categories/2/channels" in StandIns.requests() && !shows("Local News 24") }
        channel("Cricket Plus").assertExists()

        // Cleared so that streamRequests counts only the two clicks below, and one request is
        // expected.
        StandIns.clearRecords()
        channel("Sport One").performClick()
        awaitPlaying("$api/hls/stream.m3u8?channel=3")
        // Kept to compare identity after the switch to full screen.
        val playing = player()

        // The playing channel again: full screen, on the same player, with no new stream.
        channel("Sport One").performClick()
        app.await(hasTestTag("LiveFullScreenPlayer"))
        // Full screen no longer shows the navigation item described as Movies.
        rule.onNodeWithContentDescription("Movies").assertDoesNotExist()
        assertSame(playing, player())
        // The second click reuses the running stream and asks for no new one.
        assertEquals(1, streamRequests())
    }

    @Test
    fun `a category route lists only its channels, and a locked one plays only after the right PIN`() {
        // Created before launch so the parental settings are stored on this device before the app
        // reads them; launch then reuses the device.
        app = AppOnDevice(rule, tv = false)
        SettingsManager.setParentalEnabled(app.context, true)
        SettingsManager.setParentalPin(app.context, "4321")
        // Channel 4 is Cricket Plus, as its stream URL with channel=4 below shows.
        SettingsManager.setLockedChannels(app.context, setOf(4))
        launch()
        // Goes to the route directly, with category 2 and its name, rather than through a chip.
        app.activity { it.navController.navigate(Screen.Category.createRoute(2, "Sports")) }
        rule.waitUntil(10_000) { "GET /api/v1/categories/2/channels" in StandIns.requests() && shows("Sport One") && !shows("Local News 24") }
        rule.onNodeWithTag("CategoryScreen").assertExists()
        channel("Cricket Plus").assertExists()
        listOf("City Talk", "Toon Town", "Little Learners").forEach { channel(it).assertDoesNotExist() }

        StandIns.clearRecords()
        rule.onNode(hasText("Cricket Plus") and hasContentDescription("Locked")).performClick()
        rule.onNodeWithTag("PinField").performTextInput("1111")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Wrong PIN").assertExists()
        // A wrong PIN requests no stream and leaves the stream URL null.
        assertEquals(0, streamRequests())
        assertEquals(null, app.activity { it._currentStreamUrl.value })

        rule.onNodeWithTag("PinField").performTextInput("4321")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Enter PIN").assertDoesNotExist()
        awaitPlaying("$api/hls/stream.m3u8?channel=4")
        rule.onNodeWithTag("LiveFullScreenPlayer").assertExists()
        // The right PIN unlocks channel 4 for the session, so it no longer needs a PIN while
        // parental control stays on.
        assertEquals(false, SettingsManager.channelRequiresPin(app.context, 4))
    }

    @Test
    fun `a favourite shows at once, the service records it, and it comes back after a restart`() {
        launch()
        openLiveTv()
        val starred = hasText("Toon Town") and hasContentDescription("Favorite")
        StandIns.clearRecords()
        // A long press toggles the favourite, and the star is checked before the service request
        // is awaited, so it shows without waiting for the service.
        channel("Toon Town").performTouchInput { longClick() }
        rule.onNode(starred).assertExists()
        rule.waitUntil(10_000) { "POST /api/v1/subscriber/favorites/channels" in StandIns.requests() }

        // Not from the saved copy: only the service has it now.
        SettingsManager.setFavoriteChannels(app.context, emptySet())
        // Relaunches the same device, so the favourite can come back only from the service's list.
        launch()
        openLiveTv()
        app.await(starred)

        channel("Toon Town").performTouchInput { longClick() }
        rule.onNode(starred).assertDoesNotExist()
        // Removing the favourite sends a DELETE with Toon Town's channel id, 5.
        rule.waitUntil(10_000) { "DELETE /api/v1/subscriber/favorites/channels/5" in StandIns.requests() }
    }
}

package com.example.ttnbox

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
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
import androidx.test.core.app.ActivityScenario
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.utils.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/** J4 Live TV, J5 one category's channels and J16 favourite channels, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveTvTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var api: String
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        api = StandIns.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build())
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi")
        context.getSharedPreferences("DeviceFingerprintPrefs", Context.MODE_PRIVATE).edit()
            .putString("mac_address", "02:00:00:00:%02X:%02X".format((0..255).random(), (0..255).random())).commit()
        SettingsManager.clearSessionUnlocks()
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    private fun tv() = shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)

    /** Starts the app (again) and waits for home with the channels loaded. */
    private fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await { onActivity { it._appState.value == AppState.Main && it._channels.isNotEmpty() } }
        await { exists(hasTestTag("HomeScreen")) }
    }

    private fun <T> onActivity(read: (MainActivity) -> T): T {
        var value: T? = null
        scenario!!.onActivity { value = read(it) }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun await(timeoutMs: Long = 20_000, condition: () -> Boolean) = rule.waitUntil(timeoutMs, condition)

    private fun exists(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** A channel's row or card (the guide also names channels, but does not click them). */
    private fun channel(name: String): SemanticsNodeInteraction = rule.onNode(hasText(name) and hasClickAction())

    private fun shows(name: String) = exists(hasText(name) and hasClickAction())

    private fun openLiveTv() {
        rule.onNodeWithContentDescription("Live TV").performClick()
        await { shows("Little Learners") }
    }

    /** The player on screen, found through its view. */
    private fun player(): Player? = onActivity { a -> a.window.decorView.playerView()?.player }

    private fun View.playerView(): PlayerView? = this as? PlayerView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).playerView() } }

    /** Waits until the player plays [url], the stream the service generated, its video decoded. */
    private fun awaitPlaying(url: String) {
        await { onActivity { it._currentStreamUrl.value } == url }
        await {
            player()?.let {
                it.currentMediaItem?.localConfiguration?.uri.toString() == url &&
                    (it.isPlaying || it.playbackState == Player.STATE_READY) && it.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)
            } == true
        }
    }

    private fun streamRequests() = StandIns.requests().count { it == "POST /api/v1/generate-stream" }

    @Test
    fun `Live TV lists categories and channels, a chip filters them, a chosen channel plays its generated stream and full screen keeps the player`() {
        tv()
        launch()
        openLiveTv()
        listOf("All", "News", "Sports", "Kids").forEach { rule.onNodeWithText(it).assertExists() }
        listOf("Local News 24", "City Talk", "Sport One", "Cricket Plus", "Toon Town").forEach { channel(it).assertExists() }

        rule.onNodeWithText("Sports").performClick()
        await { "GET /api/v1/categories/2/channels" in StandIns.requests() }
        await { !shows("Local News 24") }
        channel("Cricket Plus").assertExists()

        StandIns.clearRecords()
        channel("Sport One").performClick()
        awaitPlaying("$api/hls/stream.m3u8?channel=3")
        val playing = player()

        // The playing channel again: full screen, on the same player, with no new stream.
        channel("Sport One").performClick()
        await { exists(hasTestTag("LiveFullScreenPlayer")) }
        rule.onNodeWithContentDescription("Movies").assertDoesNotExist()
        assertSame(playing, player())
        assertEquals(1, streamRequests())
    }

    @Test
    fun `a category route lists only its channels, and a locked one plays only after the right PIN`() {
        SettingsManager.setParentalEnabled(context, true)
        SettingsManager.setParentalPin(context, "4321")
        SettingsManager.setLockedChannels(context, setOf(4))
        launch()
        scenario!!.onActivity { it.navController.navigate(Screen.Category.createRoute(2, "Sports")) }
        await { "GET /api/v1/categories/2/channels" in StandIns.requests() }
        rule.onNodeWithTag("CategoryScreen").assertExists()
        await { shows("Sport One") && !shows("Local News 24") }
        channel("Cricket Plus").assertExists()
        listOf("Local News 24", "City Talk", "Toon Town", "Little Learners").forEach { channel(it).assertDoesNotExist() }

        StandIns.clearRecords()
        rule.onNode(hasText("Cricket Plus") and hasContentDescription("Locked")).performClick()
        rule.onNodeWithTag("PinField").performTextInput("1111")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Wrong PIN").assertExists()
        rule.waitForIdle()
        assertEquals(0, streamRequests())
        assertEquals(null, onActivity { it._currentStreamUrl.value })

        rule.onNodeWithTag("PinField").performTextInput("4321")
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Enter PIN").assertDoesNotExist()
        awaitPlaying("$api/hls/stream.m3u8?channel=4")
        rule.onNodeWithTag("LiveFullScreenPlayer").assertExists()
        assertEquals(false, SettingsManager.channelRequiresPin(context, 4))
    }

    @Test
    fun `a favourite shows at once, the service records it, and it comes back after a restart`() {
        tv()
        launch()
        openLiveTv()
        val starred = hasText("Toon Town") and hasContentDescription("Favorite")
        StandIns.clearRecords()
        channel("Toon Town").performTouchInput { longClick() }
        rule.onNode(starred).assertExists()
        await { "POST /api/v1/subscriber/favorites/channels" in StandIns.requests() }

        // Not from the saved copy: only the service has it now.
        SettingsManager.setFavoriteChannels(context, emptySet())
        launch()
        openLiveTv()
        await { exists(starred) }

        channel("Toon Town").performTouchInput { longClick() }
        rule.onNode(starred).assertDoesNotExist()
        await { "DELETE /api/v1/subscriber/favorites/channels/5" in StandIns.requests() }
    }
}

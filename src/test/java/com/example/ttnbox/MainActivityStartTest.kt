/*
 * Covers app start-up: registration and authentication against the StandIns service, the splash
 * states for a locked device and for no network, and moving between sections on a TV and a phone.
 * MainActivity is launched directly through ActivityScenario. Before every test, setUp starts the
 * service, a test WorkManager, a connected network, TV screen qualifiers and the leanback feature.
 * The device's identity is a MAC written to shared preferences before launch, and MainActivity's
 * app state is polled through awaitState, which adds the last state seen to a timeout failure.
 */
package com.example.ttnbox

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.ui.screens.SplashState
import com.example.ttnbox.utils.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/** The start and device authentication, moving between sections, through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Nullable so tearDown and launch can close it whether or not a test has launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        StandIns.start()
        // A test WorkManager lets the app enqueue its heartbeat work and lets the test read that
        // work's state.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        network(true)
        // A TV (1920x1080 at xhdpi).
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi")
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    /** The device's MAC (a new one registers as an active device of the catalog's subscriber 1). */
    private fun device(mac: String = "02:00:00:01:%02X:%02X".format((0..255).random(), (0..255).random())) = mac.also {
        // The default MAC takes its last two bytes at random, for example 02:00:00:01:0A:FF, so
        // each call makes a new device; commit writes the value before launch reads it.
        context.getSharedPreferences("DeviceFingerprintPrefs", Context.MODE_PRIVATE).edit().putString("mac_address", it).commit()
    }

    /** The device's default network, with internet access while [on]. */
    private fun network(on: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(on)
        // The internet capability is attached only when switching on, to whatever network is then
        // active.
        if (on) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build())
    }

    private fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun <T> activity(read: (MainActivity) -> T): T {
        var value: T? = null
        // onActivity runs the block on the activity before returning; the !! means the block must
        // not return null, or the helper throws.
        scenario!!.onActivity { value = read(it) }
        return value!!
    }

    private fun appState() = activity { it._appState.value }

    private fun awaitState(timeoutMs: Long = 20_000, test: (AppState) -> Boolean) =
        try { rule.waitUntil(timeoutMs) { test(appState()) } } catch (e: Throwable) { throw AssertionError("state: ${appState()}", e) }

    /** Waits for the main content on [screen]: Live TV, as Settings' "Start with Live TV" is on by default. */
    private fun awaitStart(screen: String = "LiveTvScreen") {
        // Needs both the Main state and the tagged screen, because the content composes after the
        // state changes.
        awaitState { it == AppState.Main }
        rule.waitUntil(10_000) { rule.onAllNodes(hasTestTag(screen)).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * runBlocking because getValidToken suspends; the result is null when no token is stored.
     */
    private fun storedToken() = runBlocking { TokenManager(context).getValidToken() }

    @Test
    fun `first start registers and authenticates, lands on Live TV with the token stored, and with Start with Live TV off a second start uses it and lands on home`() {
        val mac = device()
        launch()
        awaitStart()
        val token = storedToken()!!
        val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        assertEquals(token, prefs.getString("auth_token", null))
        assertEquals(mac, prefs.getString("mac_address", null))
        // Subscriber 1, the one a new device registers under.
        assertEquals("1", prefs.getString("subscriber_id", null))
        assertTrue(StandIns.requests().containsAll(listOf("POST /api/v1/device/register", "POST /api/v1/authenticate")))
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Local News 24")).fetchSemanticsNodes().isNotEmpty() }
        val heartbeat = WorkManager.getInstance(context).getWorkInfosForUniqueWork("heartbeat").get()
        // single() requires exactly one unique work entry named heartbeat.
        assertTrue(heartbeat.single().state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))

        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithContentDescription("General").performClick()
        // Turns the setting, which is on by default, off for the next start.
        rule.onNodeWithText("Start with Live TV").performClick()
        // Cleared so the checks below cover only the second start.
        StandIns.clearRecords()
        launch()
        awaitStart("HomeScreen")
        // The second start makes no device or authenticate calls and still reaches home with the
        // same stored token.
        assertTrue(StandIns.requests().none { it.startsWith("POST /api/v1/device/") || it.startsWith("POST /api/v1/authenticate") })
        assertTrue("GET /api/v1/home" in StandIns.requests())
        assertEquals(token, storedToken())
    }

    @Test
    fun `a locked device stays on the splash with the server's message and its MAC`() {
        device(StandIns.MAC_LOCKED)
        launch()
        awaitState { it is AppState.Splash && it.splashState is SplashState.AuthFailed }
        // Full equality checks both the MAC and the server's message.
        assertEquals(AppState.Splash(SplashState.AuthFailed(StandIns.MAC_LOCKED, "Device locked")), appState())
        rule.onNodeWithText(StandIns.MAC_LOCKED).assertExists()
        assertEquals(null, storedToken())

        // Retrying asks the service again, which still refuses.
        StandIns.clearRecords()
        rule.onNodeWithText("RETRY").performClick()
        // Before the retry the state is already AuthFailed, so the challenge request is what shows
        // that the service was asked again.
        awaitState { it is AppState.Splash && it.splashState is SplashState.AuthFailed && "POST /api/v1/device/challenge" in StandIns.requests() }
        rule.onNodeWithTag("LiveTvScreen").assertDoesNotExist()
    }

    @Test
    fun `without network the splash shows NoInternet with the MAC, and the start goes on once it is back`() {
        val mac = device()
        network(false)
        launch()
        // The NoInternet state carries this device's MAC, which the splash also shows.
        awaitState { it == AppState.Splash(SplashState.NoInternet(mac)) }
        rule.onNodeWithText("No Internet Connection").assertExists()
        rule.onNodeWithText(mac).assertExists()
        // The first start waits for the network and authenticates when it comes back.
        network(true)
        awaitStart()

        // A start with the stored token goes on when Retry is pressed.
        network(false)
        // launch closes the earlier scenario; this start has the token stored by the first one.
        launch()
        awaitState { it == AppState.Splash(SplashState.NoInternet(mac)) }
        network(true)
        rule.onNodeWithText("RETRY").performClick()
        awaitStart()
    }

    @Test
    fun `the drawer on a TV and the bottom bar on a phone move between sections`() {
        listOf(true, false).forEach { tv ->
            shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
            // Each pass gets a new MAC, so each pass also registers.
            device()
            launch()
            awaitStart()
            listOf("Movies" to "MoviesScreen", "Home" to "HomeScreen", "Live TV" to "LiveTvScreen").forEach { (item, screen) ->
                rule.onNodeWithContentDescription(item).performClick()
                // Each click must reach its screen, whether the items sit in the TV drawer or the
                // phone's bottom bar.
                rule.onNodeWithTag(screen).assertExists()
            }
        }
    }
}

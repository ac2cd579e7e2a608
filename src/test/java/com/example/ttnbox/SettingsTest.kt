/*
 * Walks through MainActivity's settings tabs with AppOnDevice and checks each change twice: on
 * screen, and in what SettingsManager, TokenManager or shared preferences hold afterwards. Some
 * tests store state before launch, such as a locked channel, and one launches twice to test
 * persistence, so each test launches the app itself. Tests that need a failing or unreachable
 * service change system properties and put them back. tearDown clears standins.server.fail, and
 * the speed test restores its two properties in a finally block.
 */
package com.example.ttnbox

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.ttnbox.ui.screens.SplashState
import com.example.ttnbox.utils.SettingsManager
import com.example.ttnbox.utils.SpeedTestManager
import com.example.ttnbox.utils.TokenManager
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standins.host.StandIns

/** Settings through MainActivity and the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppOnDevice(rule)
    /**
     * Taken from app, so SettingsManager and TokenManager here use the same storage as the running
     * activity.
     */
    private val context = app.context

    @After
    fun tearDown() {
        System.clearProperty("standins.server.fail")
        app.close()
    }

    /**
     * The Settings section comes first; its tabs are then found by content description.
     */
    private fun openTab(tab: String) {
        app.open("Settings")
        rule.onNodeWithContentDescription(tab).performClick()
    }

    /**
     * Null once logout has removed the token.
     */
    private fun storedToken() = runBlocking { TokenManager(context).getValidToken() }

    @Test
    fun `a changed player setting persists across a restart`() {
        app.launch()
        openTab("Player")
        rule.onNodeWithText("Fill Screen").assertExists()
        // One click on Aspect ratio moves it from Fill Screen to 16:9.
        rule.onNodeWithText("Aspect ratio").performClick()
        rule.onNodeWithText("16:9").assertExists()

        // A second launch, so the value shown must come from storage and not from the previous
        // activity.
        app.launch()
        openTab("Player")
        rule.onNodeWithText("16:9").assertExists()
        assertEquals(SettingsManager.AspectRatio.SIXTEEN_NINE, SettingsManager.getAspectRatio(context))
    }

    @Test
    fun `a new parental PIN is the only one a locked channel accepts, and each change asks for the current PIN`() {
        // The lock is stored before launch, so the Parental Control tab starts with channel 1
        // already locked.
        SettingsManager.addLockedChannel(context, 1)
        app.launch()
        openTab("Parental Control")
        rule.onNodeWithText("Parental lock").performClick()
        rule.onNodeWithText("Enter the current PIN").assertExists()
        // The first click only asks for the PIN; without it parental control stays off.
        assertFalse(SettingsManager.getParentalEnabled(context))

        // The test treats 0000 as the PIN before any change; it is accepted here and refused after
        // the change below.
        rule.onNodeWithTag("Current PIN").performTextInput("0000")
        rule.onNodeWithText("Parental lock").performClick()
        rule.onNodeWithText("Change PIN").performClick()
        rule.onNodeWithTag("New PIN").performTextInput("4321")
        rule.onNodeWithText("Change PIN").performClick()
        rule.onNodeWithText("PIN changed").assertExists()
        // Changing the PIN keeps the channel lock.
        assertTrue(SettingsManager.channelRequiresPin(context, 1))
        assertTrue(SettingsManager.verifyPin(context, "4321"))
        assertFalse(SettingsManager.verifyPin(context, "0000"))

        // The old PIN no longer resets the parental control.
        rule.onNodeWithText("Locked channels").performClick()
        rule.onNodeWithText("Enter the current PIN").assertExists()
        // The prompt leaves both the new PIN and channel 1's lock as they were.
        assertTrue(SettingsManager.verifyPin(context, "4321"))
        assertTrue(SettingsManager.channelRequiresPin(context, 1))
    }

    @Test
    fun `the speed test measures the stand-in with the matching band, and reports the failure when it is down`() {
        app.launch()
        openTab("Speed Test")
        rule.onNodeWithText("Run Speed Test").performClick()
        // Allows up to 30 seconds for the measurement.
        app.await(hasText("Test Complete"), 30_000)
        val speed = SettingsManager.getLastSpeedResult(context)
        assertTrue("speed $speed", speed > 0f)
        // The last result and the panel's result both show the band of that speed.
        rule.onAllNodesWithText(SpeedTestManager.getQualityForSpeed(speed).displayName).fetchSemanticsNodes().let { assertEquals(2, it.size) }
        // Uses the default locale with one decimal place; for example, 12.34 is shown as "12.3
        // Mbps".
        rule.onNodeWithText("%.1f Mbps".format(speed)).assertExists()

        // Saved so that the finally block can restore the real targets for later tests.
        val urls = System.getProperty("ttnbox.speedtest.urls")
        val ping = System.getProperty("ttnbox.speedtest.ping")
        // Binds a free port and closes it at once, leaving a port with nothing listening, so both
        // the download and the ping are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        try {
            System.setProperty("ttnbox.speedtest.urls", "http://127.0.0.1:$closedPort/speedtest/download?bytes=7500000")
            System.setProperty("ttnbox.speedtest.ping", "127.0.0.1:$closedPort")
            rule.onNodeWithText("Run Speed Test").performClick()
            // "Connection failed" appears twice, once in the last result and once in the panel.
            rule.waitUntil(30_000) { rule.onAllNodesWithText("Connection failed").fetchSemanticsNodes().size == 2 }
            rule.onNodeWithText("Unable to stream").assertExists()
            // The failed run overwrites the earlier positive speed with 0.
            assertEquals(0f, SettingsManager.getLastSpeedResult(context))
        } finally {
            System.setProperty("ttnbox.speedtest.urls", urls)
            System.setProperty("ttnbox.speedtest.ping", ping)
        }
    }

    @Test
    fun `the update check shows the stand-in's version`() {
        app.launch()
        openTab("General")
        rule.onNodeWithText("Check for updates").performClick()
        app.await(hasText("Update available: v7.1"))
        // The same text is also shown as a toast.
        assertEquals("Update available: v7.1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `logout clears the token and the app authenticates again from the splash`() {
        app.launch()
        val oldToken = storedToken()!!
        openTab("Logout")
        // The service refuses the new onboarding at first, so the splash stays until RETRY.
        System.setProperty("standins.server.fail", "^/api/v1/device/request-onboarding-token")
        rule.onNodeWithText("LOGOUT").performClick()
        // as? yields null for any state other than Splash, and null is never AuthFailed, so the
        // wait continues until the splash itself reports the failure.
        rule.waitUntil(20_000) { app.activity { (it._appState.value as? AppState.Splash)?.splashState is SplashState.AuthFailed } }
        assertNull(storedToken())
        // The auth_token entry in AppPrefs must be gone as well as TokenManager's token.
        assertNull(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("auth_token", null))

        System.clearProperty("standins.server.fail")
        // With the records cleared, the check after RETRY sees only the new registration and
        // authentication.
        StandIns.clearRecords()
        rule.onNodeWithText("RETRY").performClick()
        app.awaitHome()
        assertTrue(StandIns.requests().containsAll(listOf("POST /api/v1/device/register", "POST /api/v1/authenticate")))
        // Authenticating again yields a different token from the one held before logout.
        assertNotEquals(oldToken, storedToken())
    }
}

package com.example.ttnbox

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.ttnbox.navigation.Screen
import com.example.ttnbox.ui.screens.formatDateLabel
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.host.StandIns

/** Catch-up through MainActivity and the service stand-in, on a TV and on a phone. */
@RunWith(RobolectricTestRunner::class)
class CatchupTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() {
        // The failing route set in the second test stays in the JVM's system properties; clearing
        // it after every test, passed or failed, keeps it from reaching later tests.
        System.clearProperty("standins.server.fail")
    }

    /**
     * Both checks are needed: after an earlier load the data is already non-null, so only the
     * loading flag tells that the current load has ended.
     */
    private fun AppOnDevice.awaitDvrEpg() = rule.waitUntil(10_000) {
        activity { !it._isDvrEpgLoading.value && it._dvrEpgData.value != null }
    }

    @Test
    fun `the other date shows that day's programmes per channel, and a programme opens the player on its stream`() {
        // Each device type gets its own AppOnDevice and closes it at the end of its round, so the
        // phone round starts a fresh activity.
        listOf(true, false).forEach { tv ->
            val app = AppOnDevice(rule, tv).launch()
            app.open("Catch-up")
            app.awaitDvrEpg()
            val data = app.activity { it._dvrEpgData.value!! }
            val today = LocalDate.now()
            assertEquals(listOf(today.toString(), today.minusDays(1).toString()), data.dates)
            // formatDateLabel splits a date into a day label and a number label, and both must be
            // on screen for every date.
            data.dates.map(::formatDateLabel).forEach { (day, num) ->
                rule.onNodeWithText(day).assertExists()
                rule.onNodeWithText(num).assertExists()
            }

            // Selects the second date, yesterday, by its number label.
            rule.onNodeWithText(formatDateLabel(data.dates[1]).second).performClick()
            val channels = data.getChannelsForDate(data.dates[1])
            assertEquals(listOf("Local News 24", "Sport One"), channels.map { it.name })
            channels.forEach { rule.onNodeWithText(it.name).assertExists() }
            // The first programme of the second channel, Sport One.
            val program = channels[1].programs.first()
            // The title may appear on more than one node, so the first match is clicked.
            rule.onAllNodesWithText(program.title)[0].performClick()
            app.await(hasTestTag("MoviePlayerScreen"))
            val args = app.activity { it.navController.currentBackStackEntry!!.arguments!! }
            // The stream URL travels encoded in the navigation arguments; decodeUrl must give back
            // the programme's URL.
            assertEquals(program.streamUrl, Screen.MoviePlayer.decodeUrl(args.getString("streamUrl")!!))
            assertEquals(program.title, args.getString("title"))
            app.close()
        }
    }

    @Test
    fun `a failing service shows the empty state, not the data loaded before`() {
        val app = AppOnDevice(rule).launch()
        app.open("Catch-up")
        app.awaitDvrEpg()
        rule.onNodeWithText("Local News 24").assertExists()

        app.open("Home")
        System.setProperty("standins.server.fail", "^/api/v1/epg/dvr-enabled-channels")
        StandIns.clearRecords()
        app.open("Catch-up")
        // Waits until the failing request was made, so the load has begun before awaitDvrEpg;
        // otherwise the data from the first load could end the wait at once.
        rule.waitUntil(10_000) { "GET /api/v1/epg/dvr-enabled-channels" in StandIns.requests() }
        app.awaitDvrEpg()
        app.await(hasText("No recordings available"))
        rule.onNodeWithText("Local News 24").assertDoesNotExist()
        // The data is replaced by an empty result rather than kept from the first load.
        assertTrue(app.activity { it._dvrEpgData.value!!.dates.isEmpty() })
        app.close()
    }
}

/*
 * Launches MainActivity against the StandIns service and reads back the JSON requests it recorded:
 * metrics batches, session and viewing messages, and error reports. The rule chain runs the setup
 * outside the activity rule. So StandIns, a test WorkManager, an internet-capable network and a
 * fresh MetricsManager session are all in place before the activity starts. Each test waits for
 * the app's Main state, then acts through navigation, MetricsManager, the default
 * uncaught-exception handler or ErrorReportManager. Because sending happens in the background,
 * waitFor polls the recorded requests.
 */
package com.example.ttnbox.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.AppState
import com.example.ttnbox.MainActivity
import com.example.ttnbox.navigation.Screen
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standins.host.StandIns

/** What the started app reports to the service stand-in: metrics batches, viewings, crash reports. */
@RunWith(RobolectricTestRunner::class)
class MetricsAndErrorReportsTest {
    /**
     * Not a rule on its own: the chain below wraps it, so the activity launches only after
     * before() has run.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            StandIns.start()
            // Clears records left by earlier tests in the same process, which the lookups would
            // otherwise find.
            StandIns.clearRecords()
            // A device's WorkManager (the start schedules the heartbeat) and its network.
            WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
            // Gives the active network the internet capability, so the app starts with a connected
            // network.
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
            // Ends an earlier test's session, so this app's MainActivity initializes anew.
            MetricsManager.cleanup()
        }
    }).around(compose)

    /**
     * Waits up to 30 s of real time for the activity's state to become Main, then lets the
     * composition settle.
     */
    private fun startApp() {
        compose.waitUntil(30_000) { compose.activity._appState.value == AppState.Main }
        compose.waitForIdle()
    }

    /** The "metrics" object of each request the service recorded, with its subscriber_id. */
    private fun metrics() = StandIns.records("metrics").map { it.asJsonObject["body"].asJsonObject }

    /**
     * Returns the events of one recorded body. A body without an events array gives an empty list,
     * so session and viewing messages count as having no events.
     */
    private fun events(body: JsonObject) = body["metrics"].asJsonObject.getAsJsonArray("events")?.map { it.asJsonObject }.orEmpty()

    /**
     * Polls every 50 ms for up to 10 s of real time and returns the first non-null value what()
     * gives. Throws AssertionError on timeout.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun `the batch carries the app start, the screen views and the subscriber`() {
        startApp()
        compose.runOnUiThread { compose.activity.navController.navigate(Screen.Movies.route) }
        compose.waitForIdle()
        // The flush the batch loop makes every five minutes.
        runBlocking { MetricsManager.flushBatchedMetrics() }

        // Keeps only the bodies that carry events, leaving out session and viewing messages.
        val sent = metrics().filter { events(it).isNotEmpty() }
        val events = sent.flatMap { events(it) }
        // Earlier tests may also have sent app_start, so the search is for the one carrying this
        // session's id. Screen views are counted from that point.
        val start = events.indexOfFirst {
            it["event_type"].asString == "app_start" &&
                it["event_data"].asJsonObject["session_id"].asString == MetricsManager.getSessionId()
        }
        assertTrue("app_start of this session", start >= 0)
        val screens = events.drop(start).filter { it["event_type"].asString == "screen_view" }
            .map { it["event_data"].asJsonObject["screen_name"].asString }
        // The app starts on Live TV ("Start with Live TV" is on by default).
        assertEquals(listOf("Live TV", "Movies"), screens.take(2))
        // subscriber_id sits at the top of the body beside metrics, not inside each event.
        assertEquals(1, sent.last()["subscriber_id"].asInt)
    }

    @Test
    fun `finishing MainActivity sends the batch with app_stop, then the session's end`() {
        startApp()
        val session = MetricsManager.getSessionId()
        // Closing the scenario finishes and destroys MainActivity.
        compose.activityRule.scenario.close()
        // Polls until a recorded session message shows action "end" with this session's id.
        waitFor {
            metrics().map { it["metrics"].asJsonObject }.firstOrNull {
                (it["session"] as? JsonObject)?.let { s -> s["action"].asString == "end" && s["session_id"].asString == session } == true
            }
        }
        assertTrue(metrics().flatMap { events(it) }.any { it["event_type"].asString == "app_stop" })
    }

    @Test
    fun `a viewing's end carries the viewing_id the service gave its start`() {
        startApp()
        MetricsManager.startViewing(7, "movie", "Test Movie")
        // getViewingId stays null until the start has been answered, so waiting here lets
        // endViewing send a known id.
        val id = waitFor { MetricsManager.getViewingId() }
        MetricsManager.endViewing()

        // Finds the first recorded viewing message with the given action, polling because both
        // messages are sent asynchronously.
        fun viewing(action: String) = waitFor {
            metrics().map { it["metrics"].asJsonObject }
                .firstOrNull { (it["viewing"] as? JsonObject)?.get("action")?.asString == action }?.getAsJsonObject("viewing")
        }
        assertEquals(7, viewing("start")["content_id"].asInt)
        val end = viewing("end")
        // The end must carry the same id the start obtained.
        assertEquals(id, end["viewing_id"].asInt)
        assertEquals(7, end["content_id"].asInt)
    }

    @Test
    fun `uncaught app crashes are reported, system-level ones and any without the MAC are not`() {
        startApp()
        // The default handler installed once the app has started. The test calls it directly with
        // throwables of its choosing.
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // System-level: by message, and by a frame of a system package.
        handler.uncaughtException(Thread.currentThread(), RuntimeException("TaskPersister failed"))
        handler.uncaughtException(Thread.currentThread(), IllegalStateException("binder").apply {
            // One frame from a system package is enough to make this crash count as system-level.
            stackTrace = arrayOf(StackTraceElement("com.google.android.gms.common.Service", "run", "Service.java", 1))
        })
        // The app's own crash, on a Looper thread (android.os frames under the app's).
        val thread = HandlerThread("app-worker").apply { start() }
        // Thrown inside a Looper's dispatch, so the stack holds android.os.Looper frames below the
        // app's lambda. The exception ends the thread and reaches the default handler.
        Handler(thread.looper).post { throw IllegalStateException("Player state lost") }
        // The records are read right after the join, so the report must be recorded by the time
        // the thread has ended.
        thread.join(15_000)

        val reports = StandIns.records("error_report").map { it.asJsonObject["body"].asJsonObject }
        // Neither system-level crash may appear in any report.
        assertTrue(reports.none { "TaskPersister" in it["error_message"].asString || "binder" in it["error_message"].asString })
        val report = reports.single { "Player state lost" in it["error_message"].asString }
        assertEquals("app_crash", report["error_type"].asString)
        assertEquals("CRASH_005", report["error_code"].asString)
        // The report keeps the full trace, including the Looper frames below the throwing lambda.
        assertTrue(report["stack_trace"].asString.contains("android.os.Looper"))

        // Without the device's MAC a report is dropped.
        compose.activity.getSharedPreferences("AppPrefs", 0).edit().remove("mac_address").commit()
        // reportError returns a Job. Joining it gives the dropped report its full chance to be
        // sent before the check.
        runBlocking { ErrorReportManager.reportError(compose.activity, "network_error", "NET_001", "No route", "medium").join() }
        assertTrue(StandIns.records("error_report").none { "No route" in it.toString() })
    }
}

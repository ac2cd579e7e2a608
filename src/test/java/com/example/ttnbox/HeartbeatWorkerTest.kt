package com.example.ttnbox

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.auth.AuthenticationManager
import com.example.ttnbox.auth.models.AuthResult
import com.example.ttnbox.data.model.PendingCommand
import com.example.ttnbox.utils.AppStatusTracker
import com.example.ttnbox.utils.CommandProcessor
import com.example.ttnbox.utils.RestartResponseManager
import com.example.ttnbox.utils.TokenManager
import com.google.gson.JsonObject
import java.io.File
import java.security.Permission
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import standins.host.StandIns

/** The heartbeat and the service's remote commands, against the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
    private lateinit var apiUrl: String
    private lateinit var token: String
    private lateinit var mac: String

    /** The device authenticates as the app does and keeps its token and MAC where the app does. */
    @Before
    fun setUp() {
        // The device's storage (Robolectric's StatFs reports none, and the heartbeat can't send NaN)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000)
        apiUrl = StandIns.start()
        val auth = AuthenticationManager(context, apiUrl)
        // The cast makes setUp fail at once if authentication does not succeed.
        token = (runBlocking { auth.authenticate { } } as AuthResult.Success).token
        mac = auth.getMacAddress()
        TokenManager(context).storeToken(token)
        prefs.edit().putString("mac_address", mac).commit()
        // Drops the authentication requests, so each test sees only the records it causes.
        StandIns.clearRecords()
    }

    /**
     * The worker is built and run directly with doWork, without scheduling, and the call blocks
     * until it returns its Result.
     */
    private fun heartbeat(): Result = runBlocking { TestListenableWorkerBuilder<HeartbeatWorker>(context).build().doWork() }

    /**
     * Polls for up to 15 s, idling the main looper on each round so work posted to the main thread
     * can run; on timeout check throws IllegalStateException naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(100)
        }
    }

    /** The response the stand-in recorded for [commandId] (with [message], if given). */
    private fun response(commandId: Int, message: String? = null): JsonObject {
        var found: JsonObject? = null
        waitFor("response to $commandId") {
            // The optional message tells apart two responses to the same command id, as in the
            // restart test.
            found = StandIns.records("command_response").map { it.asJsonObject["body"].asJsonObject }.firstOrNull {
                it["command_id"].asInt == commandId && (message == null || message(it) == message)
            }
            found != null
        }
        // One more idle, so main-thread work started by the response has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return found!!
    }

    private fun message(response: JsonObject) = response["response"].asJsonObject["message"].asString
    private fun data(response: JsonObject) = response["response"].asJsonObject["data"].asJsonObject

    @Test
    fun `heartbeat reaches the service with the stored token and MAC and stores the subscriber id`() {
        assertEquals(Result.success(), heartbeat())
        val heartbeat = StandIns.records("heartbeat").single().asJsonObject
        // The record's mac field holds the MAC upper-cased, while the body's device_id keeps it as
        // stored.
        assertEquals(mac.uppercase(), heartbeat["mac"].asString)
        assertEquals(mac, heartbeat["body"].asJsonObject["device_id"].asString)
        assertEquals(heartbeat["subscriber_id"].asInt.toString(), prefs.getString("subscriber_id", null))

        TokenManager(context).clearTokens()
        // Without a token the heartbeat asks to be retried.
        assertEquals(Result.retry(), heartbeat())
        TokenManager(context).storeToken(token)
        prefs.edit().remove("mac_address").commit()
        // With the token back but no MAC stored, the heartbeat fails outright instead of retrying.
        assertEquals(Result.failure(), heartbeat())
    }

    @Test
    fun `a queued clear_cache empties the cache and reports success`() {
        // A file under the app's cache directory that clear_cache is expected to delete.
        val cached = File(context.cacheDir, "image_cache/poster.png").apply { parentFile!!.mkdirs(); writeText("png") }
        // queueCommand returns the command id that the response is later matched on.
        val id = StandIns.queueCommand("clear_cache", mac = mac)
        heartbeat()
        val response = response(id)
        assertEquals("success", response["status"].asString)
        assertTrue(data(response)["cache_cleared"].asBoolean)
        assertFalse(cached.exists())
    }

    @Test
    fun `change_channel switches the channel MainActivity plays`() {
        // The test WorkManager is initialised before MainActivity is built, as AppOnDevice does.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val id = StandIns.queueCommand("change_channel", mapOf("channel_id" to 3, "channel_name" to "Sport One"), mac)
        heartbeat()
        val response = response(id)
        assertEquals("success", response["status"].asString)
        assertEquals(3, data(response)["channel_id"].asInt)
        assertEquals("$apiUrl/hls/stream.m3u8?channel=3", activity._currentStreamUrl.value)
        assertEquals("Sport One", AppStatusTracker.getAppStatus().currentChannel)
    }

    @Test
    fun `failing commands report the failure`() {
        val noChannel = StandIns.queueCommand("change_channel", mapOf("channel_id" to 999), mac)
        val noUrl = StandIns.queueCommand("update_app", mapOf("version" to "7.1"), mac)
        val unknown = StandIns.queueCommand("format_disk", mac = mac)
        heartbeat()
        assertEquals("Channel change failed: Failed to get stream URL for channel 999", message(response(noChannel)))
        assertEquals("App update failed: Update URL is missing or empty", message(response(noUrl)))
        assertEquals("failed", response(unknown)["status"].asString)
        // At least one error report must carry PLAYER_001.
        waitFor("error report") { StandIns.records("error_report").any { "PLAYER_001" in it.toString() } }
    }

    @Test
    fun `update_app downloads and prompts the install, and a removed download is reported as failed`() {
        val manager = context.getSystemService(DownloadManager::class.java)!!
        val downloads = shadowOf(manager)
        val id = StandIns.queueCommand("update_app", mapOf("update_url" to "$apiUrl/updates/ttnbox.apk", "version" to "7.1"), mac)
        heartbeat()
        // Marking the first request successful only makes sense once the app has handed it to
        // DownloadManager.
        waitFor("download") { downloads.requestCount == 1 }
        shadowOf(downloads.getRequest(0)).status = DownloadManager.STATUS_SUCCESSFUL
        val response = response(id)
        assertEquals("7.1", data(response)["version"].asString)
        // The install prompt is the next activity the app starts.
        val install = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // A file:// URI can't leave the app on Android 7 and later; the download's content URI can.
        assertEquals("content", install.data!!.scheme)

        // A second update without a version.
        val removed = StandIns.queueCommand("update_app", mapOf("update_url" to "$apiUrl/updates/ttnbox.apk"), mac)
        heartbeat()
        waitFor("second download") { downloads.requestCount == 2 }
        shadowOf(downloads.getRequest(1)).status = DownloadManager.STATUS_RUNNING
        Thread.sleep(300)
        // The running download is removed, and the app must report the update as failed.
        manager.remove(1)
        assertEquals("App update failed: Update download was removed", message(response(removed)))
    }

    @Test
    fun `send_logs uploads a debug log file`() {
        val id = StandIns.queueCommand("send_logs", mac = mac)
        heartbeat()
        assertEquals("success", response(id)["status"].asString)
        val upload = StandIns.records("upload").single().asJsonObject["body"].asJsonObject
        // The uploaded file must contain the App Status section of the debug log.
        assertTrue(upload["debug_file"].asJsonObject["content"].asString.contains("=== App Status ==="))
        assertEquals("debug_log", upload["category"].asString)
    }

    @Test
    fun `a response that can't be sent goes out with the next heartbeat`() {
        TokenManager(context).clearTokens()
        // send_logs without a token fails, and its failure can't be sent either
        CommandProcessor.processCommands(context, listOf(PendingCommand(9001, "send_logs", "low", emptyMap())))
        val queue = context.getSharedPreferences("CommandResponsePrefs", Context.MODE_PRIVATE)
        // The default "" lets the check run before anything has been queued.
        waitFor("queued response") { queue.getString("queued_responses", "")!!.contains("9001") }
        // Neither the command's result nor its failure reached the service.
        assertEquals(0, StandIns.records("command_response").size())

        TokenManager(context).storeToken(token)
        // With the token back, this heartbeat sends the queued response, and it must be the only
        // one recorded.
        heartbeat()
        val response = StandIns.records("command_response").single().asJsonObject["body"].asJsonObject
        assertEquals(9001, response["command_id"].asInt)
        assertEquals("No valid auth token available for log upload", response["response"].asJsonObject["error"].asString)
    }

    @Test
    fun `restart_device reports back and reaches su with reboot`() {
        val log = File(System.getenv("TTNBOX_SU_LOG") ?: "${System.getenv("TMPDIR") ?: "/tmp"}/ttnbox-su.log")
        val before = if (log.exists()) log.readLines().size else 0
        val id = StandIns.queueCommand("restart_device", mac = mac)
        heartbeat()
        assertEquals("Device restart initiated successfully", message(response(id)))
        waitFor("su") { log.exists() && "-c reboot" in log.readLines().drop(before) }
    }

    @Test
    fun `restart_app relaunches the app, ends the process, and answers again after the restart`() {
        val exits = LinkedBlockingQueue<Int>()
        val id = StandIns.queueCommand("restart_app", mac = mac)
        // Every permission is allowed, but System.exit is recorded and its thread parked forever,
        // so the JVM running the tests keeps going.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exits.add(status)
                // Holds the command's thread where a device's process would end
                while (true) LockSupport.park()
            }
        })
        try {
            heartbeat()
            // The process must end with status 0 within 15 s.
            assertEquals(0, exits.poll(15, TimeUnit.SECONDS))
        } finally {
            // Removed in finally so no later test runs under this SecurityManager.
            System.setSecurityManager(null)
        }
        val relaunch = shadowOf(context).nextStartedActivity
        // The relaunch must target the package's launcher component.
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component, relaunch.component)
        assertEquals("App restart initiated successfully", message(response(id)))
        // The current channel is cleared before the process ends.
        assertNull(AppStatusTracker.getAppStatus().currentChannel)

        // The new process: the app's start answers for the restart
        RestartResponseManager.checkAndSendPendingRestartResponse(context)
        // The same command id gets a second response after the restart, found by its message.
        assertEquals("success", response(id, "App restarted successfully")["status"].asString)
    }
}

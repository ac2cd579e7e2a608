package com.example.ttnbox

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.utils.SettingsManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/**
 * MainActivity on a device with network and the service stand-in, set up as MainActivityStartTest
 * does: a new device (random MAC outside the catalog's) on a TV, or on a phone when not [tv], that
 * starts on home.
 */
class AppOnDevice(private val rule: ComposeTestRule, tv: Boolean = true) {
    val context: Context = RuntimeEnvironment.getApplication()
    private var scenario: ActivityScenario<MainActivity>? = null

    init {
        StandIns.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build())
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi")
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv)
        val mac = "02:00:00:02:%02X:%02X".format((0..255).random(), (0..255).random())
        context.getSharedPreferences("DeviceFingerprintPrefs", Context.MODE_PRIVATE).edit().putString("mac_address", mac).commit()
        // The tests start on home: "Start with Live TV" turned off, as in Settings.
        SettingsManager.setAutoStartLiveTV(context, false)
    }

    /** Starts (or restarts) the app and waits for home. */
    fun launch() = apply {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        awaitHome()
    }

    fun awaitHome() = await(hasTestTag("HomeScreen"))

    /** Waits until a node matching [matcher] is shown. */
    fun await(matcher: SemanticsMatcher, timeoutMs: Long = 20_000) =
        rule.waitUntil(timeoutMs) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    fun <T> activity(block: (MainActivity) -> T): T {
        var result: Result<T>? = null
        scenario!!.onActivity { result = runCatching { block(it) } }
        return result!!.getOrThrow()
    }

    /** Opens a section from the drawer (TV) or the bottom bar (phone). */
    fun open(section: String) {
        rule.onNode(hasContentDescription(section)).performClick()
        rule.waitForIdle()
    }

    fun close() {
        scenario?.close()
    }
}

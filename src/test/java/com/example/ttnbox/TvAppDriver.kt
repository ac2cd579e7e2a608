package com.example.ttnbox

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.navigation.Screen
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/**
 * MainActivity on a TV (leanback, 1920x1080) with the service stand-in, for the movies and player
 * tests: [start] goes through authentication to home as a new device.
 */
class TvAppDriver(private val rule: ComposeTestRule) {
    val context: Context = RuntimeEnvironment.getApplication()
    private var scenario: ActivityScenario<MainActivity>? = null

    fun start() {
        StandIns.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setDefaultNetworkActive(true)
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        )
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi")
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val mac = "02:00:00:02:%02X:%02X".format((0..255).random(), (0..255).random())
        context.getSharedPreferences("DeviceFingerprintPrefs", Context.MODE_PRIVATE).edit().putString("mac_address", mac).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await("home", 30_000) { activity { it._appState.value == AppState.Main } && exists(hasTestTag("HomeScreen")) }
    }

    fun close() {
        scenario?.close()
    }

    fun <T> activity(read: (MainActivity) -> T): T {
        var value: Result<T>? = null
        scenario!!.onActivity { value = runCatching { read(it) } }
        return value!!.getOrThrow()
    }

    fun exists(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    fun await(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        try {
            rule.waitUntil(timeoutMs, condition)
        } catch (e: Throwable) {
            throw AssertionError("waiting for $what; route ${route()}", e)
        }
    }

    fun navigate(route: String) {
        activity { it.navController.navigate(route) }
        rule.waitForIdle()
    }

    fun route(): String? = activity { it.navController.currentBackStackEntry?.destination?.route }

    /** The current player route's argument [name]. */
    fun playerArg(name: String): Any? = activity { it.navController.currentBackStackEntry?.arguments?.get(name) }

    fun playerStreamUrl() = Screen.MoviePlayer.decodeUrl(playerArg("streamUrl") as String)

    fun isOnPlayer() = route()?.startsWith("movie_player") == true

    /** The player screen's view and its player. */
    fun playerView(): PlayerView? = activity { find(it.window.decorView) }

    fun player(): ExoPlayer = playerView()!!.player as ExoPlayer

    private fun find(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}

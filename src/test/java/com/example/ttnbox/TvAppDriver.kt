package com.example.ttnbox

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.example.ttnbox.navigation.Screen
import org.robolectric.RuntimeEnvironment

/**
 * MainActivity on a TV (leanback, 1920x1080) with the service stand-in, for the movies and player
 * tests: [start] goes through authentication to home as a new device ([AppOnDevice] on a TV).
 */
class TvAppDriver(private val rule: ComposeTestRule) {
    val context: Context = RuntimeEnvironment.getApplication()
    private var device: AppOnDevice? = null

    fun start() {
        device = AppOnDevice(rule).launch()
        await("home", 30_000) { activity { it._appState.value == AppState.Main } }
    }

    fun close() {
        device?.close()
    }

    fun <T> activity(read: (MainActivity) -> T): T = device!!.activity(read)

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

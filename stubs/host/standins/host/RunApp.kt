/*
 * The start of the app on this machine (Robolectric is its host here): `./build.sh test -Dtest=RunApp`.
 * Stands in for a TV box being switched on: its network is up, the service stand-in answers,
 * the launcher starts MainActivity. It lets the app run through splash and authentication to the
 * screen it starts on (Live TV, by Settings' "Start with Live TV", or home when that is off),
 * prints what each screen shows and writes a PNG of each (native graphics) to target/screens/.
 * No checks: what it prints is what the app did.
 */
package standins.host

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.ttnbox.AppState
import com.example.ttnbox.MainActivity
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.ttnbox.ui.screens.SplashScreen
import com.example.ttnbox.ui.screens.SplashState
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shot = 0

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("Service stand-in: ${StandIns.start()}")
        // The box: a TV screen (1920x1080), leanback, a network with internet access; WorkManager
        // as androidx.startup would initialise it from the merged manifest.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(
            cm.activeNetwork,
            NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        )
        WorkManagerTestInitHelper.initializeTestWorkManager(app)

        // Robolectric loads and compiles Compose on its first screen, seconds a TV box doesn't
        // spend; without a first screen composed beforehand the app's splash would pass unseen.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
            .apply { get().setContent { SplashScreen(SplashState.Loading, {}, {}) } }
            .pause().stop().destroy()

        // The app's clock moves half a second between looks, so each splash status it shows can
        // be seen; its own work (keys, requests) runs in real time meanwhile.
        rule.mainClock.autoAdvance = false
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        var last = ""
        var mainSince = 0L
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            rule.mainClock.advanceTimeBy(500)
            val onMain = activity._appState.value == AppState.Main
            if (onMain && mainSince == 0L) mainSince = System.currentTimeMillis()
            // On the start screen, one look once the other pages have had a moment to arrive,
            // the app's clock running on its own meanwhile.
            if (onMain && System.currentTimeMillis() - mainSince < 1500) {
                rule.mainClock.autoAdvance = true
                rule.waitForIdle()
                Thread.sleep(20)
                continue
            }
            val screen = if (onMain) activity.navController.currentDestination?.route?.substringBefore('?') else "splash"
            last = show(activity, screen ?: "main", last)
            if (onMain) break
            Thread.sleep(20)
        }
        if (activity._appState.value != AppState.Main) println("== still on the splash after a minute")
        else println(
            "  data from the service: ${activity._featuredContent.size} featured, ${activity._categories.size} categories, " +
                "${activity._homePageGrids.size} home grids, ${activity._channels.size} channels, ${activity._moviesPageGrids.size} movie grids, " +
                "${activity._seriesPageGrids.size} series grids, ${activity._tvShowsPageGrids.size} TV show grids"
        )
        controller.pause().stop().destroy()
    }

    /**
     * When the screen shows something other than [last]: prints its texts and labels in drawing
     * order and writes its PNG. Returns what it shows.
     */
    private fun show(activity: MainActivity, name: String, last: String): String {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "[$it]" }
            node.children.forEach(::walk)
        }
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val shows = lines.joinToString(" | ").ifEmpty { "(nothing written)" }
        if (shows == last) return last
        val file = File(screens, "%02d-%s.png".format(++shot, name))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name\n  $shows\n  -> $file")
        return shows
    }
}

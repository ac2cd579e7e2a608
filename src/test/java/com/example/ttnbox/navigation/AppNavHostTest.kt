/*
 * Drives AppNavHost under Robolectric with the leanback feature on, two fixed categories and two
 * channels, and empty featured and movie lists. show() must run first in each test: it sets the
 * device feature and composes the host, capturing the NavHostController it remembers into nav.
 * navigate() then drives nav from the UI thread. Screens are found by test tag and drawer items by
 * content description, so a missing "Movies" node means the drawer is hidden. The category
 * callback records ids into fetchedCategories for the Live TV test.
 */
package com.example.ttnbox.navigation

import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** AppNavHost on a TV: the drawer's destinations and the routes that hide it. */
@RunWith(RobolectricTestRunner::class)
class AppNavHostTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Assigned inside the composition, so it can be used only after show() has run setContent.
     */
    private lateinit var nav: NavHostController
    /**
     * Each category id passed to onFetchChannelsByCategory, in call order.
     */
    private val fetchedCategories = mutableListOf<Int>()

    private fun show() {
        // A leanback device, so DeviceUtils.isTvDevice gives the side drawer.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        rule.setContent {
            nav = rememberNavController()
            AppNavHost(
                navController = nav,
                featuredContent = emptyList(),
                categories = listOf(CategoryResponse(1, "News"), CategoryResponse(2, "Kids")),
                channels = listOf(
                    ChannelResponse(id = 10, name = "News One", categoryId = 1),
                    ChannelResponse(id = 20, name = "Cartoons", categoryId = 2)
                ),
                movies = emptyList(),
                onFetchChannelsByCategory = { fetchedCategories += it },
                onFetchMovies = {},
                onPlayChannel = {},
                onPlayContent = { _, _ -> }
            )
        }
    }

    /**
     * Navigation runs on the UI thread. waitForIdle lets the new destination compose before the
     * next assertion.
     */
    private fun navigate(route: String) {
        rule.runOnUiThread { nav.navigate(route) }
        rule.waitForIdle()
    }

    @Test
    fun `the drawer opens each destination's screen`() {
        show()
        rule.onNodeWithTag("HomeScreen").assertExists()
        // Each pair is a drawer item's content description and the tag of the screen it should
        // open. Home comes last, so the loop ends where the test began.
        listOf(
            "Live TV" to "LiveTvScreen",
            "Movies" to "MoviesScreen",
            "Web Series" to "SeriesScreen",
            "TV Shows" to "TvShowsScreen",
            "Catch-up" to "CatchupScreen",
            "Settings" to "SettingsScreen",
            "Home" to "HomeScreen"
        ).forEach { (item, screen) ->
            rule.onNodeWithContentDescription(item).performClick()
            rule.onNodeWithTag(screen).assertExists()
        }
    }

    @Test
    fun `player and search hide the drawer and the player gets its route arguments`() {
        show()
        navigate(Screen.Search.route)
        rule.onNodeWithTag("SearchScreen").assertExists()
        rule.onNodeWithContentDescription("Movies").assertDoesNotExist()

        // The URL has a space, slashes and an ampersand in its query, plus a percent escape. The
        // route's encoding and decodeUrl must round-trip all of these unchanged.
        val url = "http://127.0.0.1:9/vod/film 1.m3u8?token=a/b&x=%41"
        navigate(
            Screen.MoviePlayer.createRoute(
                url, "Film & Co", "http://127.0.0.1:9/p.jpg", mapOf("en" to "http://127.0.0.1:9/en.vtt"),
                contentId = 7, contentType = "episode", initialPosition = 90_000L
            )
        )
        rule.onNodeWithTag("MoviePlayerScreen").assertExists()
        rule.onNodeWithContentDescription("Movies").assertDoesNotExist()
        // The arguments come from the back stack entry the route resolved to. streamUrl and
        // subtitlesJson are read back through the Screen.MoviePlayer decoders.
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(url, Screen.MoviePlayer.decodeUrl(args.getString("streamUrl")!!))
        assertEquals("Film & Co", args.getString("title"))
        assertEquals(
            mapOf("en" to "http://127.0.0.1:9/en.vtt"),
            Screen.MoviePlayer.decodeSubtitles(args.getString("subtitlesJson")!!)
        )
        assertEquals(7, args.getInt("contentId"))
        assertEquals(90_000L, args.getLong("initialPosition"))

        // Popping to Home without inclusive leaves Home on top, where the drawer shows again.
        rule.runOnUiThread { nav.popBackStack(Screen.Home.route, inclusive = false) }
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Movies").assertExists()
    }

    @Test
    fun `a Live TV route with a category loads that category`() {
        show()
        // directPlay and categoryId travel in the route string, and the Live TV destination hands
        // the category on to the fetch callback.
        navigate(Screen.LiveTv.createRoute(directPlay = true, categoryId = 2))
        rule.onNodeWithTag("LiveTvScreen").assertExists()
        // Exactly one fetch, for category 2, so the route's category reached the callback once,
        // with no second call.
        assertEquals(listOf(2), fetchedCategories)
    }
}

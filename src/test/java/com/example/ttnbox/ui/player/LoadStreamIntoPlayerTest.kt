package com.example.ttnbox.ui.player

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.host.StandIns

/** The live player's recovery from a stream the service refuses (HTTP 404). */
@RunWith(RobolectricTestRunner::class)
class LoadStreamIntoPlayerTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `a refused stream is reloaded twice, then after each refresh even when the URL stays the same, until the retries run out`() {
        val url = StandIns.start() + "/hls/missing.m3u8"
        StandIns.clearRecords()
        val states = mutableListOf<PlayerState>()
        var refreshes = 0
        rule.setContent {
            // The refresh hands back the same URL.
            LoadStreamIntoPlayer(rememberExoPlayer(), url, onStateChange = { states += it }, onRefreshStreamUrl = { refreshes++ })
        }
        rule.waitUntil(30_000) {
            // The player's callbacks and the retry delays run on the main looper, whose clock only
            // moves when told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            states.any { it is PlayerState.Error }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(PlayerState.Error("Stream unavailable. Please try again."), states.last())
        assertEquals(3, refreshes)
        assertEquals(6, StandIns.requests().count { it == "GET /hls/missing.m3u8" })
    }
}

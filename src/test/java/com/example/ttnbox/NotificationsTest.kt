/*
 * Launches MainActivity through AppOnDevice and reads the activity's _notifications list and
 * _isNotificationsLoading flag directly. Both are checked against the bell, the panel and what the
 * service recorded. There is no @Before; each test calls app.launch itself, so the failure test
 * can set standins.server.fail and clear the records before the first fetch. tearDown clears that
 * property before closing, so later tests reach the service normally.
 */
package com.example.ttnbox

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standins.host.StandIns

/** Notifications through MainActivity and the service stand-in: the bell, the panel, marking read. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = AppOnDevice(rule)

    @After
    fun tearDown() {
        System.clearProperty("standins.server.fail")
        app.close()
    }

    @Test
    fun `the bell shows the unread count, the panel lists them, and opening an unread one marks it read`() {
        app.launch()
        // Waits up to ten seconds for all three notifications to load before anything is read.
        rule.waitUntil(10_000) { app.activity { it._notifications.size } == 3 }
        val loaded = app.activity { it._notifications.toList() }
        assertEquals(listOf("Subscription renewed", "New movies", "Maintenance"), loaded.map { it.title })
        // The bell's expected text comes from this count. For example, two unread items must show
        // "2" on the node tagged NotificationBell.
        val unread = loaded.count { !it.isRead }
        assertTrue(unread > 0)
        rule.onNode(hasTestTag("NotificationBell") and hasText("$unread")).assertExists()

        rule.onNodeWithTag("NotificationBell").performClick()
        app.await(hasTestTag("NotificationPanel"))
        loaded.forEach { rule.onNodeWithText(it.title).assertExists() }

        // The first unread item in list order, so the later checks can find it by id.
        val opened = loaded.first { !it.isRead }
        rule.onNodeWithText(opened.title).performClick()
        rule.waitForIdle()
        assertTrue(app.activity { a -> a._notifications.single { it.id == opened.id }.isRead })
        // Waits on the bell only when some unread items remain. With exactly one unread item the
        // count drops to zero, which this test does not look for on the bell.
        if (unread > 1) app.await(hasTestTag("NotificationBell") and hasText("${unread - 1}"))
        assertEquals(unread - 1, app.activity { a -> a._notifications.count { !it.isRead } })
        rule.onNodeWithContentDescription("Close").performClick()
        rule.onNodeWithTag("NotificationPanel").assertDoesNotExist()
    }

    @Test
    fun `a failing service leaves the panel empty with loading off`() {
        // A regex on the path, so every request beginning with /api/v1/notifications fails.
        System.setProperty("standins.server.fail", "^/api/v1/notifications")
        // Clears earlier records, so the request check below sees only this launch.
        StandIns.clearRecords()
        app.launch()
        // Waits until both the request was made and loading was switched off. Without the first
        // condition, the empty list could be checked before the fetch had even started.
        rule.waitUntil(10_000) { "GET /api/v1/notifications" in StandIns.requests() && !app.activity { it._isNotificationsLoading.value } }
        assertTrue(app.activity { it._notifications.isEmpty() })

        rule.onNodeWithTag("NotificationBell").performClick()
        app.await(hasTestTag("NotificationPanel"))
        rule.onNodeWithText("No notifications").assertExists()
        assertFalse(app.activity { it._isNotificationsLoading.value })
    }
}

/*
 * Exercises SettingsManager's favourite channels and its parental control through the Robolectric
 * application. The parental test depends on call order. Locks take effect only once parental
 * control is enabled. A session unlock lifts the PIN without removing the stored lock and is lost
 * on clearSessionUnlocks. A reset turns the switch off and brings back the default PIN.
 */
package com.example.ttnbox.utils

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `favourite channels are kept as a set`() {
        // Replaces the whole set. The following calls then add and remove single ids.
        SettingsManager.setFavoriteChannels(context, setOf(3, 7))
        SettingsManager.addFavoriteChannel(context, 9)
        // Adding 3 again changes nothing, since the set already holds it.
        SettingsManager.addFavoriteChannel(context, 3)
        SettingsManager.removeFavoriteChannel(context, 7)
        assertEquals(setOf(3, 9), SettingsManager.getFavoriteChannels(context))
        assertTrue(SettingsManager.isChannelFavorite(context, 9))
        assertFalse(SettingsManager.isChannelFavorite(context, 7))
        SettingsManager.setFavoriteChannels(context, emptySet())
        assertEquals(emptySet<Int>(), SettingsManager.getFavoriteChannels(context))
    }

    @Test
    fun `a locked channel needs the PIN until unlocked for the session`() {
        // With no PIN set, "0000" is accepted.
        assertTrue(SettingsManager.verifyPin(context, "0000"))
        SettingsManager.addLockedChannel(context, 5)
        // The lock is stored, but no PIN is needed while parental control is off.
        assertFalse("parental control off", SettingsManager.channelRequiresPin(context, 5))

        SettingsManager.setParentalEnabled(context, true)
        SettingsManager.setParentalPin(context, "4321")
        assertTrue(SettingsManager.channelRequiresPin(context, 5))
        assertFalse(SettingsManager.channelRequiresPin(context, 6))
        // Setting a PIN replaces the default, so "0000" stops working.
        assertFalse(SettingsManager.verifyPin(context, "0000"))
        assertTrue(SettingsManager.verifyPin(context, "4321"))

        // Takes no context. The channel stays in the lock list, as the next check shows; only the
        // PIN demand is lifted.
        SettingsManager.unlockChannelForSession(5)
        assertFalse(SettingsManager.channelRequiresPin(context, 5))
        assertTrue(SettingsManager.isChannelLocked(context, 5))
        SettingsManager.clearSessionUnlocks()
        assertTrue(SettingsManager.channelRequiresPin(context, 5))

        // Resetting turns parental control off, so the lock no longer asks for a PIN, and "0000"
        // works again.
        SettingsManager.resetParentalControl(context)
        assertFalse(SettingsManager.channelRequiresPin(context, 5))
        assertTrue(SettingsManager.verifyPin(context, "0000"))
    }
}

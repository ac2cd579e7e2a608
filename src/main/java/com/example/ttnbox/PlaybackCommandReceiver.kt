package com.example.ttnbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Receives the broadcasts of the server's change_channel command (utils/CommandProcessor):
 * STOP_PLAYBACK clears the channel player's stream URL, START_PLAYBACK plays the new channel's
 * `stream_url`. MainActivity registers it on its `_currentStreamUrl`.
 */
internal class PlaybackCommandReceiver(private val currentStreamUrl: MutableState<String?>) : BroadcastReceiver() {

    companion object {
        const val ACTION_STOP_PLAYBACK = "com.example.ttnbox.STOP_PLAYBACK"
        const val ACTION_START_PLAYBACK = "com.example.ttnbox.START_PLAYBACK"
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_STOP_PLAYBACK -> currentStreamUrl.value = null
            ACTION_START_PLAYBACK -> intent.getStringExtra("stream_url")?.let { currentStreamUrl.value = it }
        }
    }

    /** Receives the app's own broadcasts (not exported) until [owner] is destroyed. */
    fun register(context: Context, owner: LifecycleOwner) {
        val filter = IntentFilter().apply {
            addAction(ACTION_STOP_PLAYBACK)
            addAction(ACTION_START_PLAYBACK)
        }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                context.unregisterReceiver(this@PlaybackCommandReceiver)
            }
        })
    }
}

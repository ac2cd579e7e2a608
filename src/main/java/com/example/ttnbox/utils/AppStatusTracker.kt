package com.example.ttnbox.utils

import com.example.ttnbox.data.model.AppStatus

/**
 * What the app is doing right now, as reported in heartbeats, error reports and debug logs.
 * Playback quality, buffer health and the last error are not tracked, so they are sent as null.
 */
object AppStatusTracker {
    @Volatile
    private var isPlaying = false

    @Volatile
    private var currentChannel: String? = null

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    fun setCurrentChannel(channelName: String?) {
        currentChannel = channelName
    }

    fun getAppStatus(): AppStatus = AppStatus(
        isPlaying = isPlaying,
        currentChannel = currentChannel,
        playbackQuality = null,
        bufferHealth = null,
        lastError = null
    )

    /** Back to "nothing playing", as before an app restart. */
    fun reset() {
        isPlaying = false
        currentChannel = null
    }
}

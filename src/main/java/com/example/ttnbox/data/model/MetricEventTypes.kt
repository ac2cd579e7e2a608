/*
 * Fixed lowercase snake_case names for the kinds of metric events, kept as shared constants so
 * that every caller tags an event with the same spelling.
 */
package com.example.ttnbox.data.model

/**
 * Each value is a const val, so the compiler inlines the string at every use site, and changing
 * one requires recompiling its callers.
 */
object MetricEventTypes {
    const val APP_START = "app_start"
    const val APP_STOP = "app_stop"
    const val SCREEN_VIEW = "screen_view"
    const val CONTENT_SELECT = "content_select"
    const val CHANNEL_CHANGE = "channel_change"
    const val AUDIO_TRACK_CHANGE = "audio_track_change"
    const val SUBTITLE_CHANGE = "subtitle_change"
    const val QUALITY_CHANGE = "quality_change"
    const val ASPECT_RATIO_CHANGE = "aspect_ratio_change"
    const val ERROR = "error"
    const val PLAYBACK_ERROR = "playback_error"
    const val BUFFERING_START = "buffering_start"
    const val BUFFERING_END = "buffering_end"
    const val VOLUME_CHANGE = "volume_change"
    const val SEARCH = "search"
    const val FAVORITE_ADD = "favorite_add"
    const val FAVORITE_REMOVE = "favorite_remove"
    const val POWER_ON = "power_on"
    const val POWER_OFF = "power_off"
}

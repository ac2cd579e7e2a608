/*
 * Stores user settings in a private SharedPreferences file that initialize opens. It offers a
 * typed getter and setter for each setting, plus generic key-based methods that read and write the
 * same file. Every access goes through the prefs property, so initialize must run first or each
 * call throws IllegalStateException. Getters return the Defaults value when a key is absent,
 * including keys removed by clearKey or clearAll. Setters use apply, so later reads see the change
 * at once while the disk write happens in the background.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.content.SharedPreferences

object AppConfigManager {

    /**
     * Name of the preferences file. If it changes, every getter reads a different store and
     * settings saved under the old name are no longer read.
     */
    private const val PREFS_NAME = "ThiraiBoxConfig"
    /**
     * Null until initialize succeeds. It is held for the life of the process, and a later
     * initialize replaces it.
     */
    private var sharedPreferences: SharedPreferences? = null

    private const val TAG = "AppConfigManager"

    // Default configuration keys
    object Keys {
        /**
         * Each typed method pairs one of these keys with the entry of the same name in Defaults.
         * The generic methods can also write these keys, so setInt(Keys.AUDIO_VOLUME, 50) changes
         * what getAudioVolume returns.
         */
        const val VIDEO_QUALITY = "video_quality"
        const val AUDIO_VOLUME = "audio_volume"
        const val SUBTITLE_LANGUAGE = "subtitle_language"
        const val AUTO_PLAY = "auto_play"
        const val CHANNEL_SURFING_ENABLED = "channel_surfing_enabled"
        const val EPG_REFRESH_INTERVAL = "epg_refresh_interval"
        const val NETWORK_TIMEOUT = "network_timeout"
        const val RETRY_COUNT = "retry_count"
        const val DEBUG_LOGGING = "debug_logging"
        const val PERFORMANCE_MONITORING = "performance_monitoring"
        const val ASPECT_RATIO_INDEX = "aspect_ratio_index"
    }

    // Default values
    object Defaults {
        /**
         * These values are returned when a key is missing and are never written to the file.
         * Changing one here changes the result for every install that never set that value.
         */
        const val VIDEO_QUALITY = "Auto"
        const val AUDIO_VOLUME = 100
        const val SUBTITLE_LANGUAGE = "en"
        const val AUTO_PLAY = true
        const val CHANNEL_SURFING_ENABLED = true
        /**
         * Units follow the setter parameter names: minutes for the EPG interval and seconds for
         * the network timeout.
         */
        const val EPG_REFRESH_INTERVAL = 15L
        const val NETWORK_TIMEOUT = 30L
        const val RETRY_COUNT = 3
        const val DEBUG_LOGGING = false
        const val PERFORMANCE_MONITORING = true
        const val ASPECT_RATIO_INDEX = 0
    }
    
    /**
     * Must run before any other call. If getSharedPreferences throws, the error goes to
     * MetricsManager.e and sharedPreferences keeps its old value, which is null on the first call,
     * so later accesses throw.
     */
    fun initialize(context: Context) {
        try {
            sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            MetricsManager.d(TAG, "AppConfigManager initialized")
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Failed to initialize AppConfigManager", e)
        }
    }
    
    /**
     * This check runs on each access, so nothing fails until an accessor is actually used.
     */
    private val prefs: SharedPreferences
        get() = sharedPreferences
            ?: throw IllegalStateException("AppConfigManager not initialized")
    
    // Video configuration
    fun getVideoQuality(): String = prefs.getString(Keys.VIDEO_QUALITY, Defaults.VIDEO_QUALITY) ?: Defaults.VIDEO_QUALITY
    /**
     * Like every setter here, apply updates the in-memory values at once and queues the disk
     * write. The value is stored as given, with no check on its format.
     */
    fun setVideoQuality(quality: String) = prefs.edit().putString(Keys.VIDEO_QUALITY, quality).apply()
    
    // Audio configuration
    fun getAudioVolume(): Int = prefs.getInt(Keys.AUDIO_VOLUME, Defaults.AUDIO_VOLUME)
    /**
     * Any Int is stored, with no clamping.
     */
    fun setAudioVolume(volume: Int) = prefs.edit().putInt(Keys.AUDIO_VOLUME, volume).apply()
    
    // Subtitle configuration
    fun getSubtitleLanguage(): String = prefs.getString(Keys.SUBTITLE_LANGUAGE, Defaults.SUBTITLE_LANGUAGE) ?: Defaults.SUBTITLE_LANGUAGE
    fun setSubtitleLanguage(language: String) = prefs.edit().putString(Keys.SUBTITLE_LANGUAGE, language).apply()
    
    // Playback configuration
    fun isAutoPlayEnabled(): Boolean = prefs.getBoolean(Keys.AUTO_PLAY, Defaults.AUTO_PLAY)
    fun setAutoPlayEnabled(enabled: Boolean) = prefs.edit().putBoolean(Keys.AUTO_PLAY, enabled).apply()
    
    // Channel surfing configuration
    fun isChannelSurfingEnabled(): Boolean = prefs.getBoolean(Keys.CHANNEL_SURFING_ENABLED, Defaults.CHANNEL_SURFING_ENABLED)
    fun setChannelSurfingEnabled(enabled: Boolean) = prefs.edit().putBoolean(Keys.CHANNEL_SURFING_ENABLED, enabled).apply()
    
    // EPG configuration
    fun getEpgRefreshInterval(): Long = prefs.getLong(Keys.EPG_REFRESH_INTERVAL, Defaults.EPG_REFRESH_INTERVAL)
    /**
     * The value is stored raw. Zero and negative intervals are accepted.
     */
    fun setEpgRefreshInterval(intervalMinutes: Long) = prefs.edit().putLong(Keys.EPG_REFRESH_INTERVAL, intervalMinutes).apply()
    
    // Network configuration
    fun getNetworkTimeout(): Long = prefs.getLong(Keys.NETWORK_TIMEOUT, Defaults.NETWORK_TIMEOUT)
    fun setNetworkTimeout(timeoutSeconds: Long) = prefs.edit().putLong(Keys.NETWORK_TIMEOUT, timeoutSeconds).apply()
    
    /**
     * Not linked to Constants.MAX_RETRIES. The stored count defaults to 3, while that constant is
     * 5.
     */
    fun getRetryCount(): Int = prefs.getInt(Keys.RETRY_COUNT, Defaults.RETRY_COUNT)
    fun setRetryCount(count: Int) = prefs.edit().putInt(Keys.RETRY_COUNT, count).apply()
    
    // Debug configuration
    fun isDebugLoggingEnabled(): Boolean = prefs.getBoolean(Keys.DEBUG_LOGGING, Defaults.DEBUG_LOGGING)
    fun setDebugLoggingEnabled(enabled: Boolean) = prefs.edit().putBoolean(Keys.DEBUG_LOGGING, enabled).apply()
    
    fun isPerformanceMonitoringEnabled(): Boolean = prefs.getBoolean(Keys.PERFORMANCE_MONITORING, Defaults.PERFORMANCE_MONITORING)
    fun setPerformanceMonitoringEnabled(enabled: Boolean) = prefs.edit().putBoolean(Keys.PERFORMANCE_MONITORING, enabled).apply()
    
    // UI configuration
    fun getAspectRatioIndex(): Int = prefs.getInt(Keys.ASPECT_RATIO_INDEX, Defaults.ASPECT_RATIO_INDEX)
    fun setAspectRatioIndex(index: Int) = prefs.edit().putInt(Keys.ASPECT_RATIO_INDEX, index).apply()
    
    // Generic configuration methods
    fun getString(key: String, defaultValue: String = ""): String {
        return prefs.getString(key, defaultValue) ?: defaultValue
    }
    
    fun setString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
    
    /**
     * A missing key returns defaultValue, which is 0 unless given, so an absent setting and a
     * stored zero look the same.
     */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return prefs.getInt(key, defaultValue)
    }
    
    fun setInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }
    
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return prefs.getLong(key, defaultValue)
    }
    
    fun setLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
    
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }
    
    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
    
    // Clear all configuration
    fun clearAll() {
        // Removes every key in this file, including keys written through the generic setters.
        // Afterwards each typed getter returns its Defaults value.
        prefs.edit().clear().apply()
        MetricsManager.d(TAG, "All configuration cleared")
    }
    
    // Clear specific key
    fun clearKey(key: String) {
        // Removing a key that is absent changes nothing, but the log line is still written.
        prefs.edit().remove(key).apply()
        MetricsManager.d(TAG, "Configuration key cleared: $key")
    }
    
    // Performance constants
    object Constants {
        /**
         * Compile-time values copied into each place that uses them. Unlike the settings above,
         * they cannot change at runtime and clearAll does not touch them.
         */
        const val SEEK_DURATION_10_SECONDS = 10000L
        const val SEEK_DURATION_30_SECONDS = 30000L
        const val HIDE_CONTROLS_DELAY_MS = 3000L
        const val CHANNEL_INFO_DISPLAY_DURATION_MS = 5000L
        
        /**
         * Same value as SEEK_DURATION_10_SECONDS but a separate constant, so changing one leaves
         * the other as it is.
         */
        const val DEFAULT_SEEK_TIME_MS = 10000L
        const val BUFFER_FOR_PLAYBACK_MS = 1000L
        const val BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2000L
        /**
         * The buffer values rise in order: 1000, 2000, 5000 and 20000 ms. Each of the first three
         * is smaller than the next.
         */
        const val MIN_BUFFER_MS = 5000L
        const val MAX_BUFFER_MS = 20000L
        
        const val CACHE_SIZE_MB = 50L
        const val IMAGE_CACHE_SIZE_MB = 25L
        const val DATABASE_VERSION = 1
        
        /**
         * Separate from the NETWORK_TIMEOUT setting. Both are 30 seconds by default, but the
         * setting can change at runtime and this constant cannot.
         */
        const val API_TIMEOUT_SECONDS = 30L
        const val DOWNLOAD_TIMEOUT_SECONDS = 60L
        const val UPLOAD_TIMEOUT_SECONDS = 120L
        
        const val HEARTBEAT_INTERVAL_MINUTES = 15L
        const val TOKEN_REFRESH_BUFFER_MINUTES = 5L
        
        const val MAX_RETRIES = 5
    }
}

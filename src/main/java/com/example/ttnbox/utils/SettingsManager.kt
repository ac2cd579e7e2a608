/*
 * Keeps the app's user settings in one private SharedPreferences file and offers typed getters and
 * setters over it, each reading or writing one key with a fixed default. Enum settings are stored
 * by ordinal and ID sets as comma-joined strings, so each reader must parse back exactly what its
 * writer produces. Parental checks combine the stored enabled flag and locked set with an
 * in-memory set of channels unlocked during the current process. Device RAM drives the buffer
 * choice only while no buffer size has been saved, and the cache helpers walk the app's cache
 * directories on the IO dispatcher.
 */
package com.example.ttnbox.utils

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingsManager {

    /**
     * All keys below live in this one file, so renaming it or any key makes the matching getter
     * fall back to its default because the old value is no longer found.
     */
    private const val PREFS_NAME = "TTNBoxSettings"
    private const val KEY_AUTO_START_LIVE_TV = "auto_start_live_tv"
    private const val KEY_USE_24_HOUR_FORMAT = "use_24_hour_format"
    private const val KEY_LAST_CHANNEL_ID = "last_channel_id"
    private const val KEY_HARDWARE_DECODING = "hardware_decoding"
    private const val KEY_AUTO_FRAME_RATE = "auto_frame_rate"
    private const val KEY_ASPECT_RATIO = "aspect_ratio"
    private const val KEY_BUFFER_SIZE = "buffer_size"
    
    // Parental control keys
    private const val KEY_PARENTAL_PIN = "parental_pin"
    private const val KEY_LOCKED_CHANNELS = "locked_channels"
    private const val KEY_PARENTAL_ENABLED = "parental_enabled"
    
    // Session-based PIN bypass: channels unlocked for the current app session
    private val sessionUnlockedChannels = mutableSetOf<Int>()
    
    // Favorite channels
    private const val KEY_FAVORITE_CHANNELS = "favorite_channels"
    
    // Speed test result
    private const val KEY_LAST_SPEED_RESULT = "last_speed_result"
    private const val KEY_LAST_SPEED_TEST_TIME = "last_speed_test_time"

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // Auto-start Live TV on launch (default: true)
    fun getAutoStartLiveTV(context: Context): Boolean {
        // Every setter here uses apply, which updates the in-memory preferences at once and writes
        // to disk in the background, so a getter called right after a setter already sees the new
        // value.
        return getPrefs(context).getBoolean(KEY_AUTO_START_LIVE_TV, true)
    }

    fun setAutoStartLiveTV(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_AUTO_START_LIVE_TV, enabled).apply()
    }

    // 24-hour time format (default: false = 12-hour)
    fun getUse24HourFormat(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_USE_24_HOUR_FORMAT, false)
    }

    fun setUse24HourFormat(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_USE_24_HOUR_FORMAT, enabled).apply()
    }

    // Last watched channel ID
    fun getLastChannelId(context: Context): Int {
        // -1 is returned when nothing has been saved yet, so callers must treat it as no last
        // channel rather than as a real ID.
        return getPrefs(context).getInt(KEY_LAST_CHANNEL_ID, -1)
    }

    fun setLastChannelId(context: Context, channelId: Int) {
        getPrefs(context).edit().putInt(KEY_LAST_CHANNEL_ID, channelId).apply()
    }

    // ============ Adaptive Performance Settings ============

    /**
     * Get device RAM in MB
     */
    fun getDeviceRamMB(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // totalMem is in bytes and integer division drops the remainder; for example, 2147483648
        // bytes gives 2048 MB.
        return memInfo.totalMem / (1024 * 1024)
    }

    /**
     * Check if device is low-RAM (system flag or <=1GB)
     */
    fun isLowRamDevice(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Either test alone is enough, so a device whose system flag is false but which reports
        // 1024 MB or less still counts as low-RAM.
        return activityManager.isLowRamDevice || getDeviceRamMB(context) <= 1024
    }

    /**
     * Get adaptive buffer size based on device RAM
     * - Low-RAM (<=512MB): TINY buffer
     * - Low-RAM (512MB-1GB): SMALL buffer
     * - Mid-range (1-2GB): MEDIUM buffer
     * - High-end (>2GB): LARGE buffer
     */
    fun getAdaptiveBufferSize(context: Context): BufferSize {
        // This checks only whether the key exists, so once setBufferSize has been called, even
        // with MEDIUM, the RAM-based choice stops applying until resetAllSettings clears the key.
        val userSetting = getPrefs(context).contains(KEY_BUFFER_SIZE)
        
        // If user has set a preference, respect it
        if (userSetting) {
            return getBufferSize(context)
        }
        
        // Thresholds are inclusive. For example, 2048 MB gives MEDIUM, 2049 MB gives LARGE, and
        // 512 MB gives TINY. EXTRA_LARGE is never chosen here and can only come from a saved user
        // setting.
        val ramMB = getDeviceRamMB(context)

        // Otherwise adapt to device
        return when {
            ramMB <= 512 -> BufferSize.TINY
            ramMB <= 1024 -> BufferSize.SMALL
            ramMB <= 2048 -> BufferSize.MEDIUM
            else -> BufferSize.LARGE
        }
    }

    // ============ Hardware Acceleration ============
    
    fun getHardwareDecoding(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_HARDWARE_DECODING, true)
    }

    fun setHardwareDecoding(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_HARDWARE_DECODING, enabled).apply()
    }

    // Frame rate matching (default: false)
    fun getAutoFrameRate(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_AUTO_FRAME_RATE, false)
    }

    fun setAutoFrameRate(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_AUTO_FRAME_RATE, enabled).apply()
    }

    // Aspect ratio (default: fill screen)
    fun getAspectRatio(context: Context): AspectRatio {
        // The enum is stored by ordinal, so reordering or inserting AspectRatio entries silently
        // changes what saved values mean.
        val value = getPrefs(context).getInt(KEY_ASPECT_RATIO, AspectRatio.FILL_SCREEN.ordinal)
        return AspectRatio.entries.getOrElse(value) { AspectRatio.FILL_SCREEN }
    }

    fun setAspectRatio(context: Context, aspectRatio: AspectRatio) {
        getPrefs(context).edit().putInt(KEY_ASPECT_RATIO, aspectRatio.ordinal).apply()
    }

    // Buffer size (default: medium)
    fun getBufferSize(context: Context): BufferSize {
        val value = getPrefs(context).getInt(KEY_BUFFER_SIZE, BufferSize.MEDIUM.ordinal)
        // getOrElse covers ordinals that no longer exist; for example, a stored 7 maps to MEDIUM
        // instead of throwing.
        return BufferSize.entries.getOrElse(value) { BufferSize.MEDIUM }
    }

    fun setBufferSize(context: Context, bufferSize: BufferSize) {
        getPrefs(context).edit().putInt(KEY_BUFFER_SIZE, bufferSize.ordinal).apply()
    }

    // ============ Parental Control Settings ============

    /**
     * Check if channel was already unlocked for this session
     */
    fun isChannelUnlockedInSession(channelId: Int): Boolean {
        // The session set is held only in memory in this object, so it lasts until
        // clearSessionUnlocks runs or the process ends, and nothing of it is written to
        // preferences.
        return channelId in sessionUnlockedChannels
    }

    /**
     * Unlock a channel for this session (PIN cached until app restart)
     */
    fun unlockChannelForSession(channelId: Int) {
        sessionUnlockedChannels.add(channelId)
        MetricsManager.d("SettingsManager", "Channel $channelId unlocked for session")
    }

    /**
     * Clear session unlocks (call on app close/restart)
     */
    fun clearSessionUnlocks() {
        sessionUnlockedChannels.clear()
        MetricsManager.d("SettingsManager", "Session unlocks cleared")
    }

    /**
     * Check if channel requires PIN (locked AND not unlocked this session)
     */
    fun channelRequiresPin(context: Context, channelId: Int): Boolean {
        // Checks run from broadest to narrowest: with parental control off, no channel needs a
        // PIN, whatever is locked or unlocked.
        if (!getParentalEnabled(context)) return false
        if (channelId !in getLockedChannels(context)) return false
        return channelId !in sessionUnlockedChannels
    }

    // Parental PIN (default: "0000")
    fun getParentalPin(context: Context): String {
        // The elvis fallback covers a null from getString, so callers always receive a non-null
        // PIN.
        return getPrefs(context).getString(KEY_PARENTAL_PIN, "0000") ?: "0000"
    }

    fun setParentalPin(context: Context, pin: String) {
        getPrefs(context).edit().putString(KEY_PARENTAL_PIN, pin).apply()
    }

    // Parental control enabled (default: false)
    fun getParentalEnabled(context: Context): Boolean {
        return getPrefs(context).getBoolean(KEY_PARENTAL_ENABLED, false)
    }

    fun setParentalEnabled(context: Context, enabled: Boolean) {
        getPrefs(context).edit().putBoolean(KEY_PARENTAL_ENABLED, enabled).apply()
    }

    // Locked channel IDs (comma-separated)
    fun getLockedChannels(context: Context): Set<Int> {
        val str = getPrefs(context).getString(KEY_LOCKED_CHANNELS, "") ?: ""
        if (str.isEmpty()) return emptySet()
        // Entries that fail toIntOrNull are dropped; for example, "3,,x,7" yields {3, 7}. An empty
        // string returns early because splitting it would give one empty entry.
        return str.split(",").mapNotNull { it.toIntOrNull() }.toSet()
    }

    fun setLockedChannels(context: Context, channelIds: Set<Int>) {
        // An empty set joins to "", which getLockedChannels reads back as an empty set, so the
        // round trip holds.
        getPrefs(context).edit().putString(KEY_LOCKED_CHANNELS, channelIds.joinToString(",")).apply()
    }

    fun addLockedChannel(context: Context, channelId: Int) {
        // Each add or remove reads the whole set, changes it and writes the whole string back.
        // Adding an ID that is already present, or removing one that is absent, rewrites the same
        // value.
        val current = getLockedChannels(context).toMutableSet()
        current.add(channelId)
        setLockedChannels(context, current)
    }

    fun removeLockedChannel(context: Context, channelId: Int) {
        val current = getLockedChannels(context).toMutableSet()
        current.remove(channelId)
        setLockedChannels(context, current)
    }

    fun isChannelLocked(context: Context, channelId: Int): Boolean {
        // Unlike channelRequiresPin, this ignores session unlocks, so it answers whether the
        // channel is locked by the stored settings alone.
        return getParentalEnabled(context) && channelId in getLockedChannels(context)
    }

    fun verifyPin(context: Context, enteredPin: String): Boolean {
        // The comparison is exact string equality, so "0000" and "000" do not match and no
        // trimming is applied.
        return getParentalPin(context) == enteredPin
    }

    /**
     * Reset all parental controls (disable and clear everything)
     */
    fun resetParentalControl(context: Context) {
        // All three values go in one edit so they are applied together. Favorites and the
        // in-memory session unlocks are left untouched.
        getPrefs(context).edit()
            .putBoolean(KEY_PARENTAL_ENABLED, false)
            .putString(KEY_LOCKED_CHANNELS, "")
            .putString(KEY_PARENTAL_PIN, "0000") // Reset to default PIN
            .apply()
    }

    // ============ Favorites Settings ============

    fun getFavoriteChannels(context: Context): Set<Int> {
        val str = getPrefs(context).getString(KEY_FAVORITE_CHANNELS, "") ?: ""
        if (str.isEmpty()) return emptySet()
        // Favorites use the same comma-joined format and parsing as locked channels, so the same
        // empty-string and bad-entry rules apply.
        return str.split(",").mapNotNull { it.toIntOrNull() }.toSet()
    }

    fun setFavoriteChannels(context: Context, channelIds: Set<Int>) {
        getPrefs(context).edit().putString(KEY_FAVORITE_CHANNELS, channelIds.joinToString(",")).apply()
    }

    fun addFavoriteChannel(context: Context, channelId: Int) {
        val current = getFavoriteChannels(context).toMutableSet()
        current.add(channelId)
        setFavoriteChannels(context, current)
    }

    fun removeFavoriteChannel(context: Context, channelId: Int) {
        val current = getFavoriteChannels(context).toMutableSet()
        current.remove(channelId)
        setFavoriteChannels(context, current)
    }

    fun isChannelFavorite(context: Context, channelId: Int): Boolean {
        return channelId in getFavoriteChannels(context)
    }

    // ============ Speed Test Cache ============

    fun getLastSpeedResult(context: Context): Float {
        // Both the result and its time default to 0, which is what callers see before any speed
        // test has been saved.
        return getPrefs(context).getFloat(KEY_LAST_SPEED_RESULT, 0f)
    }

    fun setLastSpeedResult(context: Context, speedMbps: Float) {
        // The timestamp is taken when the result is saved, in the same edit, so the two values
        // always describe the same test.
        getPrefs(context).edit()
            .putFloat(KEY_LAST_SPEED_RESULT, speedMbps)
            .putLong(KEY_LAST_SPEED_TEST_TIME, System.currentTimeMillis())
            .apply()
    }

    fun getLastSpeedTestTime(context: Context): Long {
        return getPrefs(context).getLong(KEY_LAST_SPEED_TEST_TIME, 0L)
    }

    // ============ Cache Management ============

    /**
     * Calculate cache size in bytes
     */
    suspend fun getCacheSize(context: Context): Long = withContext(Dispatchers.IO) {
        // Missing cache directories are skipped by the null-safe lets and add nothing to the
        // total.
        var size = 0L

        // Internal cache
        context.cacheDir?.let { dir ->
            size += calculateDirSize(dir)
        }

        // External cache
        context.externalCacheDir?.let { dir ->
            size += calculateDirSize(dir)
        }

        // ExoPlayer cache (if exists and not already counted with the internal cache)
        val exoCacheDir = File(context.cacheDir, "exoplayer")
        if (exoCacheDir.exists() && context.cacheDir == null) {
            size += calculateDirSize(exoCacheDir)
        }

        size
    }

    /**
     * Format cache size for display
     */
    fun formatCacheSize(bytes: Long): String {
        // Below the GB tier integer division truncates; for example, 1536 bytes shows as "1 KB".
        // The GB tier uses String.format with the default locale, so its decimal separator follows
        // the device locale.
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> "${bytes / 1024} KB"
            bytes < 1024 * 1024 * 1024 -> "${bytes / (1024 * 1024)} MB"
            else -> String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }

    /**
     * Clear all app cache
     */
    suspend fun clearCache(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            // The flag starts true and only becomes false when a deletion fails, so it is true
            // only if every attempted deletion succeeded.
            var success = true

            // Clear internal cache
            context.cacheDir?.let { dir ->
                success = deleteDir(dir) && success
            }

            // Clear external cache
            context.externalCacheDir?.let { dir ->
                success = deleteDir(dir) && success
            }

            // Clear ExoPlayer cache
            val exoCacheDir = File(context.cacheDir, "exoplayer")
            if (exoCacheDir.exists()) {
                success = deleteDir(exoCacheDir) && success
            }

            // Clear image cache
            val imageCacheDir = File(context.cacheDir, "image_cache")
            if (imageCacheDir.exists()) {
                success = deleteDir(imageCacheDir) && success
            }

            MetricsManager.d("SettingsManager", "Cache cleared: $success")
            success
        } catch (e: Exception) {
            // Any exception during deletion is logged and reported as false rather than propagated
            // to the caller.
            MetricsManager.e("SettingsManager", "Failed to clear cache", e)
            false
        }
    }

    private fun calculateDirSize(dir: File): Long {
        var size = 0L
        // A path that does not exist counts as 0, and a plain file counts as its own length.
        if (dir.exists()) {
            if (dir.isFile) {
                size = dir.length()
            } else {
                // listFiles returns null for an unreadable directory, in which case that directory
                // adds nothing to the total.
                dir.listFiles()?.forEach { file ->
                    size += if (file.isDirectory) calculateDirSize(file) else file.length()
                }
            }
        }
        return size
    }

    private fun deleteDir(dir: File): Boolean {
        // A missing path counts as already deleted, so clearing an absent cache reports success.
        if (!dir.exists()) return true
        if (dir.isFile) return dir.delete()
        
        // Only the contents are removed; the directory passed in is left in place. The result
        // tells whether every file went.
        var allDeleted = true
        dir.listFiles()?.forEach { file ->
            val deleted = if (file.isDirectory) deleteDir(file) else file.delete()
            // deleted comes first in the && so a failure in one entry does not stop the loop from
            // trying the rest.
            allDeleted = deleted && allDeleted
        }
        return allDeleted
    }

    // ============ Settings Export ============

    /**
     * Export all settings as a map
     */
    fun exportSettings(context: Context): Map<String, Any?> {
        // This is a summary rather than a full backup: locked channels are exported only as a
        // count, and the PIN, favorites and speed test time are not included.
        return mapOf(
            "autoStartLiveTV" to getAutoStartLiveTV(context),
            "use24HourFormat" to getUse24HourFormat(context),
            "lastChannelId" to getLastChannelId(context),
            "hardwareDecoding" to getHardwareDecoding(context),
            "autoFrameRate" to getAutoFrameRate(context),
            "aspectRatio" to getAspectRatio(context).name,
            "bufferSize" to getBufferSize(context).name,
            "parentalEnabled" to getParentalEnabled(context),
            "lockedChannels" to getLockedChannels(context).size,
            "lastSpeedResult" to getLastSpeedResult(context)
        )
    }

    /**
     * Reset all settings to defaults
     */
    fun resetAllSettings(context: Context) {
        // Clearing removes every key, so all getters return their defaults, the PIN goes back to
        // "0000", and getAdaptiveBufferSize falls back to RAM-based selection. Session unlocks
        // held in memory are not affected.
        getPrefs(context).edit().clear().apply()
        MetricsManager.d("SettingsManager", "All settings reset to defaults")
    }

    /**
     * The declaration order is what gets persisted, through ordinal in setAspectRatio, so new
     * entries belong at the end.
     */
    enum class AspectRatio(val displayName: String) {
        FIT_TO_SCREEN("Fit to Screen"),
        FILL_SCREEN("Fill Screen"),
        SIXTEEN_NINE("16:9"),
        FOUR_THREE("4:3"),
        ORIGINAL("Original")
    }

    /**
     * All four timing values are in milliseconds. The declaration order is persisted by
     * setBufferSize, so entries must keep their positions for saved values to keep their meaning.
     */
    enum class BufferSize(val displayName: String, val minBufferMs: Int, val maxBufferMs: Int, val playbackBufferMs: Int, val rebufferMs: Int) {
        TINY("Tiny (1s)", 1_000, 5_000, 300, 1_000),       // Low-RAM optimization
        SMALL("Small (2s)", 1_500, 10_000, 500, 1_500),    // Low-RAM optimization
        MEDIUM("Medium (5s)", 2_500, 20_000, 1_000, 2_500),
        LARGE("Large (10s)", 5_000, 40_000, 2_000, 5_000),
        EXTRA_LARGE("Extra Large (15s)", 7_500, 60_000, 3_000, 7_500)
    }
}

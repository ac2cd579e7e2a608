/*
 * Keeps playback progress in a single SharedPreferences entry, as one JSON map from a type-and-id
 * key to a WatchProgress record. Every public call switches to Dispatchers.IO and reads the whole
 * map through loadAllProgressInternal. Writes change a copy of that map and pass it to
 * saveAllProgressInternal. The three calls that change a single entry do their read-modify-write
 * while holding a lock on this object; the readers and clearAllProgress do not take that lock.
 * Failures are logged through MetricsManager and become null, an empty list or no change, rather
 * than being thrown.
 */
package com.example.ttnbox.utils

import android.content.Context
import com.example.ttnbox.data.model.WatchProgress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Watch Progress Manager
 * Stores viewing progress locally in SharedPreferences as JSON
 */
object WatchProgressManager {

    private const val TAG = "WatchProgressManager"
    private const val PREFS_NAME = "WatchProgress"
    /**
     * Every entry lives under this one key, so any read or write parses or serializes the whole
     * collection.
     */
    private const val KEY_ALL_PROGRESS = "all_watch_progress"
    /**
     * One Gson instance is shared by all calls, including calls from concurrent IO threads.
     */
    private val gson = Gson()

    /**
     * Save watch progress for any content type (movie or episode)
     */
    suspend fun saveProgress(context: Context, progress: WatchProgress) {
        withContext(Dispatchers.IO) {
            try {
                // The percentage is computed from the position, and any incoming percentage is
                // ignored. For example, position 4500 with duration 5000 gives 90, which also sets
                // isCompleted. A position of 6000 is clamped to 100, and a duration of zero or
                // less gives 0.
                val percentage = if (progress.duration > 0) {
                    ((progress.position * 100) / progress.duration).toInt().coerceIn(0, 100)
                } else 0

                // The timestamp set here is the sort key that getContinueWatching and
                // getAllProgress use.
                val updatedProgress = progress.copy(
                    percentage = percentage,
                    lastWatched = System.currentTimeMillis(),
                    isCompleted = percentage >= 90
                )

                // Every save reloads and rewrites the whole map as one JSON string, so each write
                // costs the size of all stored entries, not just this one. The lock keeps saves
                // from the pause, error and dispose paths from overwriting each other's entries.
                // Keys are "<contentType>_<contentId>". getProgress, clearProgress and
                // markAsCompleted build the same format, so all four must change together.
                val key = "${progress.contentType}_${progress.contentId}"
                synchronized(this@WatchProgressManager) {
                    val allProgress = loadAllProgressInternal(context).toMutableMap()
                    allProgress[key] = updatedProgress
                    saveAllProgressInternal(context, allProgress)
                }

                MetricsManager.d(TAG, "Saved progress for $key: ${updatedProgress.percentage}% (${updatedProgress.title})")
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to save progress", e)
            }
        }
    }

    /**
     * Get progress for specific content
     */
    suspend fun getProgress(context: Context, contentId: Int, contentType: String): WatchProgress? {
        return withContext(Dispatchers.IO) {
            try {
                val allProgress = loadAllProgressInternal(context)
                val key = "${contentType}_${contentId}"
                allProgress[key]
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to load progress", e)
                null
            }
        }
    }

    /**
     * Get all items that should show in Continue Watching,
     * most recently watched first
     */
    suspend fun getContinueWatching(context: Context, limit: Int = 20): List<WatchProgress> {
        return withContext(Dispatchers.IO) {
            try {
                val allProgress = loadAllProgressInternal(context)
                // take accepts a limit larger than the list and returns everything. A negative
                // limit throws, and the catch below turns that into an empty list.
                allProgress.values
                    .filter { it.shouldShowInContinueWatching() }
                    .sortedByDescending { it.lastWatched }
                    .take(limit)
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to load continue watching", e)
                emptyList()
            }
        }
    }

    /**
     * Clear progress for specific content
     */
    suspend fun clearProgress(context: Context, contentId: Int, contentType: String) {
        withContext(Dispatchers.IO) {
            try {
                val key = "${contentType}_${contentId}"
                // Removing a key that is not stored still rewrites the full map unchanged.
                synchronized(this@WatchProgressManager) {
                    val allProgress = loadAllProgressInternal(context).toMutableMap()
                    allProgress.remove(key)
                    saveAllProgressInternal(context, allProgress)
                }
                MetricsManager.d(TAG, "Cleared progress for $key")
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to clear progress", e)
            }
        }
    }

    /**
     * Mark content as completed (100%); returns null when no progress exists for it
     */
    suspend fun markAsCompleted(context: Context, contentId: Int, contentType: String): Unit? {
        return withContext(Dispatchers.IO) {
            try {
                val key = "${contentType}_${contentId}"
                synchronized(this@WatchProgressManager) {
                    val allProgress = loadAllProgressInternal(context).toMutableMap()
                    // When nothing is stored under the key, no entry is created and nothing is
                    // written, so the call returns null.
                    allProgress[key]?.let { progress ->
                        val updated = progress.copy(
                            isCompleted = true,
                            percentage = 100,
                            lastWatched = System.currentTimeMillis()
                        )
                        allProgress[key] = updated
                        saveAllProgressInternal(context, allProgress)
                        MetricsManager.d(TAG, "Marked $key as completed")
                    }
                }
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to mark as completed", e)
            }
        }
    }

    /**
     * Get all watch progress for a specific type
     */
    suspend fun getAllProgress(context: Context, contentType: String): List<WatchProgress> {
        return withContext(Dispatchers.IO) {
            try {
                loadAllProgressInternal(context)
                    .values
                    .filter { it.contentType == contentType }
                    .sortedByDescending { it.lastWatched }
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to load all progress for $contentType", e)
                emptyList()
            }
        }
    }

    /**
     * Clear all watch progress
     */
    suspend fun clearAllProgress(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                // clear() empties the whole WatchProgress preferences file, not only the progress
                // key.
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()
                MetricsManager.d(TAG, "Cleared all watch progress")
            } catch (e: Exception) {
                MetricsManager.e(TAG, "Failed to clear all progress", e)
            }
        }
    }

    // ========== Private Helpers ==========

    private fun loadAllProgressInternal(context: Context): Map<String, WatchProgress> {
        return try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val json = prefs.getString(KEY_ALL_PROGRESS, null)

            // A missing key means nothing has been saved yet, so the result is an empty map rather
            // than an error.
            if (json == null) {
                emptyMap()
            } else {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // WatchProgress values instead of plain maps.
                val type = object : TypeToken<Map<String, WatchProgress>>() {}.type
                gson.fromJson(json, type) ?: emptyMap()
            }
        } catch (e: Exception) {
            // Unreadable JSON is treated as empty. A later save then stores a map holding only its
            // own entry, which replaces the unreadable data.
            MetricsManager.e(TAG, "Failed to parse progress JSON", e)
            emptyMap()
        }
    }

    private fun saveAllProgressInternal(context: Context, progress: Map<String, WatchProgress>) {
        try {
            val json = gson.toJson(progress)
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next load sees this map straight away.
            prefs.edit().putString(KEY_ALL_PROGRESS, json).apply()
        } catch (e: Exception) {
            // The error is swallowed here, so callers such as saveProgress still log success
            // afterwards.
            MetricsManager.e(TAG, "Failed to save progress JSON", e)
        }
    }
}

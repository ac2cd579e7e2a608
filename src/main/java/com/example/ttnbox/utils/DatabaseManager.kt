/*
 * Wraps SharedPreferences reads and writes in suspend functions that run on Dispatchers.IO and
 * report their timing and counts to MetricsManager. Every public suspend function sends its body
 * through executeDatabaseOperation, which logs the start, measures the elapsed milliseconds, logs
 * completion and rethrows any exception after logging it. Writers stage every change on one
 * editor, then call apply, so a write can return before its data reaches disk. The batch functions
 * flatten two-level data into keys joined as itemKey_dataKey, and the batch loader reads them back
 * with the same scheme.
 */
package com.example.ttnbox.utils

import android.content.Context
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Менеджер для работы с базой данных и SharedPreferences
 * Операции выполняются на Dispatchers.IO
 */
object DatabaseManager {
    private const val TAG = "DatabaseManager"

    /**
     * The getter asks ThreadPoolManager for the executor on each access instead of holding its own
     * reference.
     */
    private val databaseExecutor: ThreadPoolExecutor
        get() = ThreadPoolManager.getDatabaseExecutor()

    /**
     * Выполнение операций с базой данных на диспетчере ввода-вывода
     */
    suspend fun <T> executeDatabaseOperation(operation: suspend () -> T): T {
        // withContext moves the block onto IO threads and suspends the caller until it finishes,
        // so a caller on the main thread is not blocked by file access.
        return withContext(Dispatchers.IO) {
            try {
                MetricsManager.database(TAG, "Database operation started", "unknown")
                // Wall-clock timing: an operation that starts at 1000 ms and ends at 1040 ms
                // reports a duration of 40.
                val startTime = System.currentTimeMillis()

                val result = operation()

                val duration = System.currentTimeMillis() - startTime
                MetricsManager.performance(TAG, "Database operation", duration)
                MetricsManager.database(TAG, "Database operation completed", "unknown")

                result
            } catch (e: Exception) {
                // Only the failure is logged here, and the performance and completion metrics are
                // skipped; the same exception is rethrown so the caller still sees the original
                // error.
                MetricsManager.e(TAG, "Database operation failed: ${e.message}", e)
                throw e
            }
        }
    }

    /**
     * Сохранение данных в SharedPreferences
     */
    suspend fun saveToPreferences(context: Context, preferencesName: String, data: Map<String, Any>) {
        executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // Types other than the five listed are stored as their toString text, so a Double 2.5
            // is saved as the String "2.5" and reads back as a String.
            data.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    else -> editor.putString(key, value.toString())
                }
            }

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, returning no success flag.
            editor.apply()
            // The reported count is the number of entries in data.
            MetricsManager.database(TAG, "Save to preferences", preferencesName, data.size)
        }
    }

    /**
     * Загрузка данных из SharedPreferences
     */
    suspend fun loadFromPreferences(context: Context, preferencesName: String, keys: List<String>): Map<String, Any?> {
        return executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val result = mutableMapOf<String, Any?>()

            // A key missing from the file maps to null, so the result holds one entry per distinct
            // requested key, and duplicates collapse into one.
            keys.forEach { key ->
                val value = prefs.all[key]
                result[key] = value
            }

            MetricsManager.database(TAG, "Load from preferences", preferencesName, keys.size)
            result
        }
    }

    /**
     * Очистка SharedPreferences
     */
    suspend fun clearPreferences(context: Context, preferencesName: String) {
        executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            // clear removes every key in the named file only; other preference files are
            // untouched.
            prefs.edit().clear().apply()
            MetricsManager.database(TAG, "Clear preferences", preferencesName)
        }
    }

    /**
     * Удаление конкретных ключей из SharedPreferences
     */
    suspend fun removeFromPreferences(context: Context, preferencesName: String, keys: List<String>) {
        executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // Removing a key that is not present leaves the file unchanged.
            keys.forEach { key ->
                editor.remove(key)
            }

            editor.apply()
            MetricsManager.database(TAG, "Remove from preferences", preferencesName, keys.size)
        }
    }

    /**
     * Пакетное сохранение нескольких наборов данных
     */
    suspend fun batchSaveToPreferences(
        context: Context,
        preferencesName: String,
        items: List<Pair<String, Map<String, Any>>>
    ) {
        executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val editor = prefs.edit()

            // Item "user1" with {"age": 30} stages Int 30 under "user1_age". Because the joiner is
            // an underscore, item "a_b" with key "c" and item "a" with key "b_c" both produce
            // "a_b_c", and the entry staged later wins.
            items.forEach { (itemKey, data) ->
                data.forEach { (key, value) ->
                    val fullKey = "${itemKey}_$key"
                    when (value) {
                        is String -> editor.putString(fullKey, value)
                        is Int -> editor.putInt(fullKey, value)
                        is Long -> editor.putLong(fullKey, value)
                        is Float -> editor.putFloat(fullKey, value)
                        is Boolean -> editor.putBoolean(fullKey, value)
                        else -> editor.putString(fullKey, value.toString())
                    }
                }
            }

            editor.apply()
            // This count is the number of items, not the total number of entries written.
            MetricsManager.database(TAG, "Batch save to preferences", preferencesName, items.size)
        }
    }

    /**
     * Пакетная загрузка данных из SharedPreferences
     */
    suspend fun batchLoadFromPreferences(
        context: Context,
        preferencesName: String,
        itemKeys: List<String>,
        dataKeys: List<String>
    ): Map<String, Map<String, Any?>> {
        return executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val result = mutableMapOf<String, Map<String, Any?>>()

            itemKeys.forEach { itemKey ->
                val itemData = mutableMapOf<String, Any?>()
                dataKeys.forEach { dataKey ->
                    val fullKey = "${itemKey}_$dataKey"
                    // Rebuilds the same joined key as the batch saver; the inner map uses the bare
                    // data key, and absent entries become null.
                    itemData[dataKey] = prefs.all[fullKey]
                }
                result[itemKey] = itemData
            }

            MetricsManager.database(TAG, "Batch load from preferences", preferencesName, itemKeys.size)
            result
        }
    }

    /**
     * Получение размера SharedPreferences
     */
    suspend fun getPreferencesSize(context: Context, preferencesName: String): Int {
        return executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            // Counts every key in the file, so an empty or never-written file gives 0.
            val size = prefs.all.size
            MetricsManager.database(TAG, "Get preferences size", preferencesName, size)
            size
        }
    }

    /**
     * Проверка существования ключа в SharedPreferences
     */
    suspend fun containsKey(context: Context, preferencesName: String, key: String): Boolean {
        return executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            val exists = prefs.contains(key)
            MetricsManager.database(TAG, "Check key exists", preferencesName)
            exists
        }
    }

    /**
     * Получение всех ключей из SharedPreferences
     */
    suspend fun getAllKeys(context: Context, preferencesName: String): Set<String> {
        return executeDatabaseOperation {
            val prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            // The key set is taken from the map returned by all.
            val allKeys = prefs.all.keys
            MetricsManager.database(TAG, "Get all keys", preferencesName, allKeys.size)
            allKeys
        }
    }

    /**
     * Запрос на закрытие (только запись в лог)
     */
    fun shutdown() {
        // Only writes a log entry; no threads are stopped here.
        MetricsManager.d(TAG, "Database manager shutdown requested - handled by ThreadPoolManager")
        // Фактическое закрытие управляется ThreadPoolManager
    }

    /**
     * Получение статистики выполнения
     */
    fun getExecutorStats(): String {
        // Returns ThreadPoolManager's statistics string unchanged.
        return ThreadPoolManager.getThreadPoolStats()
    }
}

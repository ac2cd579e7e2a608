/*
 * Waits for the homepage fetch, then starts the categories fetch in the caller's scope without
 * waiting for it, and returns that Job. If the homepage fetch throws, the error is logged,
 * loadingFailed is set for the caller, and Unit is returned.
 */
package com.example.ttnbox

import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class LoadAllHomeDataAction(private val activity: MainActivity, private val loadingFailed: Ref.BooleanRef) {
    suspend operator fun invoke(scope: CoroutineScope): Any {
        return try {
            // Homepage first
            activity.fetchHomePageAsync()
            // Categories after - start in parallel
            scope.launch { activity.fetchCategoriesAsync() }
        } catch (e: Exception) {
            MetricsManager.e("MainActivity", "Data loading failed: ${e.message}")
            loadingFailed.element = true
        }
    }
}

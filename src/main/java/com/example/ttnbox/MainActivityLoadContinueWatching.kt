package com.example.ttnbox

import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.utils.MetricsManager

/**
 * ✅ Funciones de actualización de estado
 */

/**
 * ✅ Actualiza el estado con Continue Watching del usuario
 */
internal fun MainActivity.updateContinueWatching(items: List<WatchProgress>) {
    // The whole list is replaced, not merged, and an empty list clears it.
    _continueWatching.value = items
    MetricsManager.d("MainActivity", "Continue watching loaded: ${items.size} items")
}

package com.example.ttnbox.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun refreshStreamAfterDelayRetry(
    delayMs: Long,
    onRefreshStreamUrl: () -> Unit,
    isRetrying: MutableState<Boolean>,
    currentLoadedUrl: MutableState<String?>,
    forceReloadCounter: MutableIntState
) {
    delay(delayMs)
    // Checked after the wait, so a retry cancelled meanwhile leaves the loaded URL and counter
    // untouched.
    if (!isRetrying.value) return
    // Clear the loaded URL and bump the counter so the stream is reloaded
    currentLoadedUrl.value = null
    forceReloadCounter.intValue = forceReloadCounter.intValue + 1
    onRefreshStreamUrl()
}

/*
 * Suspends until the activity's network-state flow emits Available, then returns that value and
 * ignores every other state before it.
 */
package com.example.ttnbox

import com.example.ttnbox.utils.NetworkState

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class FirstAvailableNetworkState(private val activity: MainActivity) {
    suspend fun run(): NetworkState {
        return activity.networkStateManager.networkState
            .filter { it == NetworkState.Available }
            .first()
    }
}

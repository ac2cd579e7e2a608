/*
 * Runs the given DVR EPG fetch callback once, inside the caller's coroutine scope.
 */
package com.example.ttnbox.navigation

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchDvrEpgEffect(onFetchDvrEpg: () -> Unit) {
    onFetchDvrEpg()
}

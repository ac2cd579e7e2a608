/*
 * Delegates channel loading to the activity, suspending until its fetch returns.
 */
package com.example.ttnbox

import kotlinx.coroutines.CoroutineScope

class ChannelsLoadAction(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
            activity.fetchChannelsAsync()
        }
}

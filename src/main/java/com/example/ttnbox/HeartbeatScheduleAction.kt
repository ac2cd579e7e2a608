/*
 * Asks the activity to schedule its heartbeat, as a plain non-suspending call.
 */
package com.example.ttnbox

import kotlinx.coroutines.CoroutineScope

class HeartbeatScheduleAction(private val activity: MainActivity) {
    operator fun invoke(scope: CoroutineScope) {
                // Schedule the heartbeat
                activity.scheduleHeartbeat()
            }
}

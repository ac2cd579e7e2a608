/*
 * Runs the activity's favorites fetch and then its continue-watching load, in that order, as plain
 * non-suspending calls.
 */
package com.example.ttnbox

import kotlinx.coroutines.CoroutineScope

class FavoritesAndContinueWatchingAction(private val activity: MainActivity) {
    operator fun invoke(scope: CoroutineScope) {
                                        // Fetch favorites
                                        activity.fetchFavorites()
                                        // Fetch Continue Watching
                                        activity.loadContinueWatching()
                                    }
}

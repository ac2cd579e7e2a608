/*
 * Wraps the continue-watching row as a section that is called with a lazy item scope. It builds
 * ContinueWatchingRow from the progress list and callback, then invokes it with that scope.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.WatchProgress

internal class ContinueWatchingSection(
    private val continueWatching: List<WatchProgress>,
    private val onContinueWatchingClick: (WatchProgress) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        ContinueWatchingRow(
            continueWatching,
            onContinueWatchingClick,
        )(scope)
    }
}

/*
 * Adapts the parent's live TV state and callbacks to LiveTvScreenContent. It reads the directPlay
 * flag and an optional category id from the route, then wraps each parent callback into the lambda
 * shape the screen expects. On back, the stream is always cleared, but the entry is popped only
 * when directPlay is set. Otherwise the back press leaves the navigation stack unchanged.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.screens.LiveTvScreenContent

/** Destination content showing the live TV screen. */
internal class NavigationContent22_4(
    private val categories: List<CategoryResponse>,
    private val channels: List<ChannelResponse>,
    private val currentStreamUrl: String?,
    private val currentPlayingChannel: ChannelResponse?,
    private val isLiveTvFullscreen: Boolean,
    private val favoriteChannelIds: Set<Int>,
    private val onFetchChannelsByCategory: (Int?) -> Unit,
    private val onGenerateStream: (ChannelResponse) -> Unit,
    private val onToggleFavorite: (Int, Boolean) -> Unit,
    private val onLiveTvFullscreenChange: (Boolean) -> Unit,
    private val onClearStream: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // False when arguments are absent, so by default back only clears the stream.
        val directPlay = backStackEntry.arguments?.getBoolean("directPlay") ?: false
        // Null only when the entry has no arguments bundle.
        val categoryIdArg = backStackEntry.arguments?.getInt("categoryId")
        // A negative category id means no initial category
        val initialCategoryId = categoryIdArg?.takeIf { it >= 0 }
        // Each wrapper is remembered with the parent callback as key, so a new lambda instance is
        // created only when that callback changes. A category id of -1 becomes null, while 0 is
        // passed through as 0.
        LiveTvScreenContent(categories = categories, liveChannels = channels, currentStreamUrl = currentStreamUrl, currentChannel = currentPlayingChannel, initialCategoryId = initialCategoryId, isFullscreen = isLiveTvFullscreen, favoriteChannelIds = favoriteChannelIds, onFetchChannelsByCategory = remember(onFetchChannelsByCategory) {
            { category: CategoryResponse? ->
                onFetchChannelsByCategory(category?.id)
                Unit
            }
        }, onRequestRefresh = { channel: ChannelResponse -> }, onChannelClick = remember(onGenerateStream) {
            { channel: ChannelResponse ->
                onGenerateStream(channel)
                Unit
            }
        }, onToggleFavorite = onToggleFavorite, onFullscreenChange = remember(onLiveTvFullscreenChange) {
            { isFullscreen: Boolean ->
                onLiveTvFullscreenChange(isFullscreen)
                Unit
            }
        }, onBack = {
            onClearStream()
            if (directPlay) navController.popBackStack()
        })
    }

}

/*
 * Builds the content for one category route from the back stack entry's arguments. It resolves the
 * category from the supplied list and narrows and orders the channels before passing them to
 * CategoryScreen. The entry's saved state handle holds the focused channel id: it is written on
 * focus and on click and read back on each composition, so returning to this entry can restore
 * that focus.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.screens.CategoryScreen

/** Destination content listing the channels of one category. */
internal class CategoryRouteContent(
    private val categories: List<CategoryResponse>,
    private val channels: List<ChannelResponse>,
    private val favoriteChannelIds: Set<Int>,
    private val navController: NavHostController,
    private val onPlayChannel: (ChannelResponse) -> Unit,
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // An id of 0 is also the default when arguments are null, and it selects every channel
        // below instead of filtering.
        val categoryId = backStackEntry.arguments?.getInt("categoryId") ?: 0
        val rawName = backStackEntry.arguments?.getString("categoryName") ?: "All"
        // Underscores in the route name become spaces, so "Kids_Shows" is shown as "Kids Shows".
        val categoryName = rawName.replace("_", " ")
        // If no known category has this id, a category is built from the route's id and name so
        // the screen always gets one.
        val category = categories.firstOrNull { it.id == categoryId } ?: CategoryResponse(id = categoryId, name = categoryName)
        val allChannels = if (categoryId == 0) channels else channels.filter { it.categoryId == categoryId }
        // Channels without a positive order number go last
        val categoryChannels = allChannels.sortedBy { if (it.orderNumber > 0) it.orderNumber else Int.MAX_VALUE }
        // Null until a focus or click has stored an id on this entry.
        val focusedChannelId = backStackEntry.savedStateHandle.get<Int>("focusedChannelId")
        CategoryScreen(category = category, channels = categoryChannels, onBack = {
            navController.popBackStack()
            Unit
        }, onChannelClick = { channel ->
            backStackEntry.savedStateHandle["focusedChannelId"] = channel.id
            onPlayChannel(channel)
            Unit
        }, favoriteChannelIds = favoriteChannelIds, focusedChannelId = focusedChannelId, onChannelFocused = { channelId ->
            backStackEntry.savedStateHandle["focusedChannelId"] = channelId
            Unit
        })
    }

}

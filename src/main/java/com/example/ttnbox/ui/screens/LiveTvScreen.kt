package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse

/**
 * Live TV: categories, their channels and the player of the current stream.
 *
 * @param directPlay true when the route was opened to play at once; only then does back leave
 * the screen. Otherwise back leaves fullscreen and clears the stream, and the screen stays.
 * @param initialCategoryId the category to load on entry, or null for none.
 */
@Composable
fun LiveTvScreen(
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    currentStreamUrl: String?,
    currentPlayingChannel: ChannelResponse?,
    isFullscreen: Boolean,
    favoriteChannelIds: Set<Int>,
    onCategoryClick: (Int) -> Unit,
    onChannelClick: (ChannelResponse) -> Unit,
    onToggleFavorite: (Int, Boolean) -> Unit,
    onFullscreenChange: (Boolean) -> Unit,
    onClearStream: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
    directPlay: Boolean = false,
    initialCategoryId: Int? = null
) {
    LaunchedEffect(initialCategoryId) {
        if (initialCategoryId != null) onCategoryClick(initialCategoryId)
    }

    BackHandler {
        onFullscreenChange(false)
        onClearStream()
        if (directPlay) onBackPress()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("LiveTvScreen")
    )
}

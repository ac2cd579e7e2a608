/*
 * Shows one category's channels in an adaptive grid and restores D-pad focus to a given channel.
 * CategoryScreen keeps a FocusRequester for each channel id and the channel waiting for a PIN, if
 * any. It hands both, with the callbacks, to channelGridItems, which fills the grid. After a frame
 * it asks the requester of focusedChannelId for focus. A locked channel reaches onChannelClick
 * only through ChannelPinDialog, which is shown while the pending channel is non-null.
 */
package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.utils.DeviceUtils

/**
 * The channels of one [category] as a grid of cards (focusable cards on TV). A PIN-protected
 * channel asks for the parental PIN first. [focusedChannelId], when set, gets the focus back, e.g.
 * on returning from the player.
 */
@Composable
fun CategoryScreen(
    category: CategoryResponse,
    channels: List<ChannelResponse>,
    onBack: () -> Unit,
    onChannelClick: (ChannelResponse) -> Unit,
    favoriteChannelIds: Set<Int>,
    focusedChannelId: Int?,
    onChannelFocused: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isTvDevice = remember { DeviceUtils.isTvDevice(context) }
    // Null means no dialog; a non-null channel is the one whose playback waits for the PIN.
    val showPinDialogForChannel = remember { mutableStateOf<ChannelResponse?>(null) }
    // Rebuilt only when a different channels list arrives. With duplicate ids, associate keeps the
    // last one, so only one card per id can be focused this way.
    val focusRequesters = remember(channels) { channels.associate { it.id to FocusRequester() } }

    // Back goes to the caller at once, with no confirmation.
    BackHandler(onBack = onBack)

    // Runs again when the target id changes or a new requester map is built for a new list.
    LaunchedEffect(focusedChannelId, focusRequesters) {
        // After the grid's first frame; a card scrolled out of the grid has no node to focus, and
        // the request is then dropped.
        withFrameNanos { }
        // An id missing from the map does nothing; runCatching swallows the exception that
        // requestFocus throws for a requester not attached to any node.
        focusedChannelId?.let { focusRequesters[it] }?.let { runCatching { it.requestFocus() } }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .padding(horizontal = 32.dp, vertical = 24.dp)
            .testTag("CategoryScreen"),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = category.name, color = AppColors.TextWhite, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        // An empty list shows only this message and an empty grid; otherwise the count, e.g. "12
        // channels".
        Text(
            text = if (channels.isEmpty()) "No channels in this category" else "${channels.size} channels",
            color = AppColors.TextGrey,
            fontSize = 14.sp
        )
        // Adaptive columns: as many as fit at the minimum width plus spacing, e.g. 1000 dp on TV
        // gives (1000 + 16) / (180 + 16) = 5 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(if (isTvDevice) 180.dp else 130.dp),
            contentPadding = PaddingValues(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The state holder itself is passed, not its value, so a grid item can set the pending
            // channel and open the dialog.
            channelGridItems(
                channels,
                isTvDevice,
                favoriteChannelIds,
                context,
                focusRequesters,
                onChannelFocused,
                onChannelClick,
                showPinDialogForChannel
            )
        }
    }

    // Composed after the grid, as its own dialog window. Unlocking clears the pending channel
    // before forwarding it, so the dialog closes even if the click navigates away.
    showPinDialogForChannel.value?.let { channel ->
        ChannelPinDialog(
            channel = channel,
            onDismiss = { showPinDialogForChannel.value = null },
            onUnlocked = {
                showPinDialogForChannel.value = null
                onChannelClick(it)
            }
        )
    }
}

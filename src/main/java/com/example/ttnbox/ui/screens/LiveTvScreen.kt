package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.ui.player.ImmersiveMode
import com.example.ttnbox.ui.player.LoadStreamIntoPlayer
import com.example.ttnbox.ui.player.PlayerState
import com.example.ttnbox.ui.player.rememberExoPlayer
import com.example.ttnbox.utils.DeviceUtils
import com.example.ttnbox.utils.SettingsManager

/**
 * Live TV: category chips ("All" first), the channel list, and one player for the preview and
 * full screen, with the programme guide beside it on TV. Choosing a channel asks for its stream
 * through [onChannelClick] (the parental PIN first when the channel is locked); choosing the
 * channel that plays, or the preview, goes full screen. A long press adds or removes a favourite.
 *
 * @param directPlay true when the route was opened to play at once; only then does back leave
 * the screen. Otherwise back leaves fullscreen and clears the stream, and the screen stays.
 * @param initialCategoryId the category to load on entry, or null for all channels.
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
    val context = LocalContext.current
    val isTvDevice = remember { DeviceUtils.isTvDevice(context) }
    // 0 stands for all channels.
    var selectedCategoryId by rememberSaveable { mutableIntStateOf(initialCategoryId ?: 0) }
    var pinChannel by remember { mutableStateOf<ChannelResponse?>(null) }
    var playerState by remember { mutableStateOf<PlayerState>(PlayerState.Idle) }
    val hasStream = !currentStreamUrl.isNullOrEmpty()

    LaunchedEffect(Unit) {
        onCategoryClick(selectedCategoryId)
    }

    // One player for preview and full screen; seamless, so a channel switch keeps the picture
    // until the new stream is ready. A refresh asks the service for the channel's stream again.
    val player = rememberExoPlayer()
    LoadStreamIntoPlayer(
        player = player,
        streamUrl = currentStreamUrl,
        seamlessSwitch = true,
        onStateChange = { playerState = it },
        onRefreshStreamUrl = { currentPlayingChannel?.let(onChannelClick) }
    )
    ImmersiveMode(enabled = isFullscreen && hasStream)

    BackHandler(enabled = isFullscreen || hasStream || directPlay) {
        onFullscreenChange(false)
        onClearStream()
        if (directPlay) onBackPress()
    }

    val playChannel: (ChannelResponse) -> Unit = { channel ->
        when {
            SettingsManager.channelRequiresPin(context, channel.id) -> pinChannel = channel
            hasStream && channel.id == currentPlayingChannel?.id -> onFullscreenChange(true)
            else -> onChannelClick(channel)
        }
    }
    val shownChannels = channels.filter { selectedCategoryId == 0 || it.categoryId == selectedCategoryId }
    val chips = listOf(CategoryResponse(0, "All")) + categories

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("LiveTvScreen")
    ) {
        if (isFullscreen && hasStream) {
            LiveFullScreenPlayer(
                player = player,
                playerState = playerState,
                channel = currentPlayingChannel,
                // The stream again from its start; the URL may well be the same one.
                onRetry = { player.prepare(); player.play() },
                onPlayPause = { if (player.playWhenReady) player.pause() else player.play() }
            )
        } else {
            val miniPlayer = @Composable { playerModifier: Modifier ->
                LiveMiniPlayer(
                    player = player,
                    playerState = playerState,
                    channel = currentPlayingChannel,
                    hasStream = hasStream,
                    onClick = { onFullscreenChange(true) },
                    modifier = playerModifier.fillMaxWidth().aspectRatio(16f / 9f)
                )
            }
            if (!isTvDevice) miniPlayer(Modifier)
            LazyRow(
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(chips.size) { index ->
                    ItemContent(chips, selectedCategoryId) { category ->
                        selectedCategoryId = category.id
                        onCategoryClick(category.id)
                    }(this, index)
                }
            }
            Row(modifier = Modifier.padding(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                LazyColumn(modifier = Modifier.weight(if (isTvDevice) 0.45f else 1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    items(shownChannels.size, key = { shownChannels[it].id }) { index ->
                        ChannelItemContent(
                            shownChannels,
                            currentPlayingChannel,
                            favoriteChannelIds,
                            context,
                            emptyMap(),
                            playChannel,
                            { onToggleFavorite(it.id, it.id !in favoriteChannelIds) },
                            {}
                        )(this, index)
                    }
                }
                if (isTvDevice) {
                    Column(modifier = Modifier.weight(0.55f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        miniPlayer(Modifier)
                        LiveTvEpgPanel(
                            entries = GroupedEpgEntry.of(shownChannels),
                            currentChannel = currentPlayingChannel,
                            onItemChange = { channel, _ -> playChannel(channel) }
                        )
                    }
                }
            }
        }
    }

    pinChannel?.let { channel ->
        ChannelPinDialog(
            channel = channel,
            onDismiss = { pinChannel = null },
            onUnlocked = {
                pinChannel = null
                onChannelClick(it)
            }
        )
    }
}

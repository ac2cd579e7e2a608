package com.example.ttnbox.ui.player

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Full-screen player of a movie or episode. It plays [streamUrl] from [initialPositionMs]; back
 * runs [onNavigateBack]. The episode callbacks are null when there is no such episode.
 */
@Composable
fun MoviePlayerScreen(
    title: String,
    streamUrl: String?,
    posterUrl: String?,
    subtitles: Map<String, String>?,
    contentId: Int,
    contentType: String,
    initialPositionMs: Long,
    onNavigateBack: () -> Unit,
    onAutoPlayNextEpisode: (() -> Unit)?,
    onNavigatePreviousEpisode: (() -> Unit)?,
    onNavigateNextEpisode: (() -> Unit)?,
    canNavigatePrevious: Boolean,
    canNavigateNext: Boolean,
    hasNextEpisode: Boolean,
    nextEpisodeName: String?,
    showNextEpisode: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val exoPlayer = remember(streamUrl) {
        ExoPlayer.Builder(context).build().apply {
            if (!streamUrl.isNullOrEmpty()) {
                setMediaItem(MediaItem.fromUri(streamUrl), initialPositionMs)
                prepare()
                playWhenReady = true
            }
        }
    }
    DisposableEffect(exoPlayer) {
        ExoPlayerReleaseDisposable(exoPlayer)
    }

    BackHandler { onNavigateBack() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MoviePlayerScreen")
    ) {
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = false
                    player = exoPlayer
                }
            },
            update = { it.player = exoPlayer },
            modifier = Modifier.fillMaxSize()
        )
    }
}

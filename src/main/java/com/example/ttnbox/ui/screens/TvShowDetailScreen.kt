package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowEpisodeApi

/**
 * One TV show: its details, seasons and episodes. The details of [showId] are fetched whenever
 * the id changes.
 */
@Composable
fun TvShowDetailScreen(
    showId: Int,
    onFetchTvShowDetails: (Int) -> Unit,
    tvShowDetails: TvShowDetails?,
    isLoading: Boolean,
    onPlayEpisode: (episode: TvShowEpisodeApi, onStreamResolved: (String?) -> Unit) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(showId) {
        onFetchTvShowDetails(showId)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("TvShowDetailScreen"),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(color = AppColors.Accent)
        }
    }
}

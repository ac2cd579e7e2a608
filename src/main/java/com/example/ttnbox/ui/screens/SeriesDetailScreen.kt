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
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.SeriesEpisode

/**
 * One web series: its details, seasons and episodes. The details of [seriesId] are fetched
 * whenever the id changes.
 */
@Composable
fun SeriesDetailScreen(
    seriesId: Int,
    selectedSeries: Series?,
    onFetchSeriesDetails: (Int) -> Unit,
    seriesDetails: SeriesDetails?,
    isSeriesDetailsLoading: Boolean,
    onPlayContent: (contentId: Int, contentType: String) -> Unit,
    onSetSeriesPlayback: (List<SeriesEpisode>, Int, String?) -> Unit,
    onRequestEpisodeStream: (episode: SeriesEpisode, callback: (String?) -> Unit) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(seriesId) {
        onFetchSeriesDetails(seriesId)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SeriesDetailScreen"),
        contentAlignment = Alignment.Center
    ) {
        if (isSeriesDetailsLoading) {
            CircularProgressIndicator(color = AppColors.Accent)
        }
    }
}

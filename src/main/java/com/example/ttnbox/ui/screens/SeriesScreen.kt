package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HomePageResponse

/**
 * The web series page; it fetches the page data each time it is entered.
 */
@Composable
fun SeriesScreen(
    onFetchSeriesPage: () -> Unit,
    seriesPageData: HomePageResponse?,
    seriesPageGrids: List<ContentGrid>,
    onPlaySeries: (contentId: Int, contentType: String) -> Unit,
    onSeriesClick: (Series) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(Unit) {
        onFetchSeriesPage()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SeriesScreen")
    )
}

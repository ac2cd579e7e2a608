package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.TvShowsPageData

/**
 * The TV shows page; it fetches the page data each time it is entered. A show is reported through
 * [onTvShowClick], with play true when it was chosen through its play button.
 */
@Composable
fun TvShowsScreen(
    onFetchTvShowsPage: () -> Unit,
    tvShowsPageData: TvShowsPageData?,
    onTvShowClick: (show: TvShow, play: Boolean) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(Unit) {
        onFetchTvShowsPage()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("TvShowsScreen")
    )
}

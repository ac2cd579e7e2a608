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
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.DvrProgram
import com.example.ttnbox.navigation.fetchDvrEpgEffect

/**
 * Catch-up (DVR): recorded programmes by date and channel. The EPG is fetched each time the
 * screen is entered.
 */
@Composable
fun CatchupScreen(
    onFetchDvrEpg: () -> Unit,
    dvrEpgData: DvrEpgData?,
    isLoading: Boolean,
    onPlayDvrProgram: (DvrProgram) -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(Unit) {
        fetchDvrEpgEffect(onFetchDvrEpg)
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("CatchupScreen"),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(color = AppColors.Accent)
        }
    }
}

/*
 * Shows one TV show's details, its season tabs and the chosen season's episodes, or a centred
 * spinner while loading. Seasons come only from the fetched details, turned into the season model
 * once per list, and one remembered index picks the same season from both the fetched list and the
 * converted list. On a TV the episodes go to the TV row, and on a phone to the mobile row. The
 * system back action always goes to onBack.
 */
package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowEpisodeApi
import com.example.ttnbox.utils.DeviceUtils

/**
 * One TV show: its details (the show model's where details are missing), season tabs and the
 * chosen season's episodes. Choosing an episode runs [onEpisodePlay]; [onEpisodeClick] is the
 * route's selection of an episode, which this screen offers nowhere. A spinner stands in while
 * [isLoading].
 */
@Composable
fun TvShowDetailScreen(
    show: TvShow?,
    detailedShow: TvShowDetails?,
    isLoading: Boolean,
    onEpisodeClick: (TvShowEpisodeApi) -> Unit,
    onEpisodePlay: (TvShowEpisodeApi) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    val apiSeasons = detailedShow?.seasons ?: emptyList()
    // The seasons are converted again only when the fetched season list changes.
    val seasons = remember(apiSeasons) { apiSeasons.map { it.toTvShowSeason() } }
    // Keyed on the show's id, so opening another show resets the selection to the first season,
    // while a refresh of the same show keeps it.
    val selectedSeasonIndex = remember(detailedShow?.id) { mutableIntStateOf(0) }
    // getOrNull gives an empty list when the kept index is past the end of a shorter refreshed
    // list.
    val apiEpisodes = apiSeasons.getOrNull(selectedSeasonIndex.intValue)?.episodes ?: emptyList()
    val episodes = seasons.getOrNull(selectedSeasonIndex.intValue)?.episodes ?: emptyList()
    val hasApiData = detailedShow != null

    // Back is handled while the spinner shows too, so the user can leave before loading ends.
    BackHandler(onBack = onBack)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("TvShowDetailScreen")
    ) {
        // While loading, the spinner replaces the whole list rather than drawing on top of it.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.Accent)
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item { tvShowInfoItem(detailedShow, show)(SeriesTvColumnScope) }
                item { SeasonsRow(seasons, selectedSeasonIndex)(SeriesTvColumnScope) }
                item { EpisodesHeader(episodes)(SeriesTvColumnScope) }
                item {
                    // The show model's episodes are the same season's, so they play nothing of their own.
                    if (isTv) {
                        EpisodesRowContent(hasApiData, apiEpisodes, episodes, onEpisodePlay, onPlayEpisode = {})(SeriesTvColumnScope)
                    } else {
                        MobileTvShowEpisodesRow(hasApiData, apiEpisodes, episodes, onEpisodePlay, onPlayEpisode = {})(this)
                    }
                }
                // A 40dp spacer so the last row is not flush with the bottom edge when the list is
                // scrolled to its end.
                item { Spacer(Modifier.height(40.dp)) }
            }
        }
    }
}

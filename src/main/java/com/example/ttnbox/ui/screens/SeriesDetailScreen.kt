/*
 * Builds the series page from two sources. detailedSeries supplies the seasons and episodes when
 * it is present, and series is passed along for what is drawn without details. The chosen season
 * is a remembered index into detailedSeries.seasons: the season row changes it, and the episodes
 * item reads the season it points at. TV and phone use different item composables around that same
 * shared state.
 */
package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.utils.DeviceUtils

/**
 * One web series: its details (or the series model's, when no details came), season tabs, the
 * chosen season's episodes and its cast. Choosing an episode runs [onEpisodeClick]; the
 * placeholder episodes shown without details play nothing. A spinner stands in while [isLoading].
 * [onEpisodePlay] is the route's direct play of an episode, which this screen offers nowhere.
 */
@Composable
fun SeriesDetailScreen(
    series: Series,
    detailedSeries: SeriesDetails?,
    isLoading: Boolean,
    onEpisodeClick: (SeriesEpisode) -> Unit,
    onEpisodePlay: (SeriesEpisode) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    val hasApiData = detailedSeries != null
    val seasons = detailedSeries?.seasons ?: emptyList()
    // Keyed on series.id, so opening another series starts again at the first season.
    val selectedSeasonIndex = remember(series.id) { mutableIntStateOf(0) }
    // getOrNull gives null when there are no seasons or the index is out of range. The episodes
    // then fall back to an empty list.
    val currentSeason = seasons.getOrNull(selectedSeasonIndex.intValue)
    val apiEpisodes = currentSeason?.episodes ?: emptyList()

    BackHandler(onBack = onBack)

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SeriesDetailScreen")
    ) {
        // While loading, the spinner replaces the whole list rather than overlaying it.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = AppColors.Accent)
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                if (isTv) {
                    item { SeriesInfoItem(hasApiData, detailedSeries, series)(SeriesTvColumnScope) }
                    // The TV row receives the state holder itself. The phone row (below) receives
                    // the value and a setter instead.
                    item { SeasonRow(seasons, selectedSeasonIndex)(SeriesTvColumnScope) }
                    item { SeriesEpisodesHeader(currentSeason)(SeriesTvColumnScope) }
                    item {
                        SeriesEpisodesItem(hasApiData, apiEpisodes, series, onEpisodeClick, currentSeason, onPlayLegacyEpisode = {})(SeriesTvColumnScope)
                    }
                    // isNullOrBlank is true for null, so inside this branch detailedSeries is
                    // non-null and the !! does not throw. The phone layout adds no cast item.
                    if (!detailedSeries?.actors.isNullOrBlank()) {
                        item { CastSectionItem(detailedSeries!!)(SeriesTvColumnScope) }
                    }
                } else {
                    item { MobileSeriesDetailContentItem(hasApiData, detailedSeries, series)(this) }
                    item { SeasonRowItem(seasons, selectedSeasonIndex.intValue) { selectedSeasonIndex.intValue = it }(this) }
                    item { EpisodeRowContent(hasApiData, apiEpisodes, series, onEpisodeClick, currentSeason, onPlayLegacyEpisode = {})(this) }
                }
            }
        }
    }
}

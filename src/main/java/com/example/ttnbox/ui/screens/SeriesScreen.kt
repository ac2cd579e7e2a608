package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HeroItem
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.utils.DeviceUtils

/**
 * The item scope the TV item classes of the series and TV show screens get when they stand in a
 * plain LazyColumn (the TV list they were written for is not used here); none of them reads it.
 */
internal object SeriesTvColumnScope : TvLazyListItemScope

/** A hero entry of the series page as the series model; it has no episodes. */
private fun HeroItem.toSeries(): Series = Series(
    id = effectiveContentId,
    name = displayTitle,
    description = description,
    poster = displayImage,
    year = year,
    rating = imdb_rating,
    totalSeasons = total_seasons ?: 0,
    genre = genres?.mapNotNull { it.name }?.joinToString(", ")
)

/**
 * The web series page: the page's hero (one series, or a carousel) and its grid rows, poster rows
 * on a TV and smaller rows on a phone. [onSeriesClick] opens a series, [onPlayClick] plays the
 * hero's series.
 */
@Composable
fun SeriesScreen(
    seriesPageData: HomePageResponse?,
    seriesPageGrids: List<ContentGrid>,
    onSeriesClick: (Series) -> Unit,
    onPlayClick: (Series) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    val heroItems = seriesPageData?.hero?.items ?: emptyList()
    val heroIndexState = remember { mutableIntStateOf(0) }
    // A shorter list on refresh falls back to the first item.
    val currentHeroItem = heroItems.getOrNull(heroIndexState.intValue) ?: heroItems.firstOrNull()

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SeriesScreen")
    ) {
        item {
            SeriesScreenHeroContent(
                hasApiHero = heroItems.isNotEmpty(),
                currentHeroItem = currentHeroItem,
                heroItems = heroItems,
                isCarousel = seriesPageData?.hero?.type == "carousel",
                heroIndexState = heroIndexState,
                featuredSeries = currentHeroItem?.toSeries(),
                onPlaySeries = onPlayClick,
                onSeriesClick = onSeriesClick
            )(SeriesTvColumnScope)
        }
        if (isTv) {
            items(seriesPageGrids.size) { index -> SeriesScreenGridItemContent(seriesPageGrids, onSeriesClick)(SeriesTvColumnScope, index) }
        } else {
            items(seriesPageGrids.size) { index -> MobileSeriesGridItemContent(seriesPageGrids, onSeriesClick)(this, index) }
        }
    }
}

/*
 * Builds the TV shows page as one vertical lazy list: a first item holding the hero, then one item
 * per grid of the page data. The hero items are converted to TvShow once per page data object. The
 * selected hero index is kept in state that is passed to the hero item together with the list.
 * Null page data gives an empty hero list and no grid rows.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.TvShowsPageData

/**
 * The TV shows page: the hero show and the page's grid rows. A poster reports its show's id
 * through [onTvShowCardClick]; the hero's Details and Play report through [onHeroSlideClick] and
 * [onHeroOnPlayClick].
 */
@Composable
fun TvShowsScreen(
    tvShowsPageData: TvShowsPageData?,
    onTvShowCardClick: (showId: Int) -> Unit,
    onHeroSlideClick: (TvShow) -> Unit,
    onHeroOnPlayClick: (showId: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on tvShowsPageData, so the conversion runs again only when a different page data
    // object arrives; null data, hero or items all end in an empty list.
    val heroShows = remember(tvShowsPageData) { tvShowsPageData?.hero?.items?.map { it.toTvShow() } ?: emptyList() }
    val heroIndexState = remember { mutableIntStateOf(0) }
    val grids = tvShowsPageData?.grids ?: emptyList()

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("TvShowsScreen")
    ) {
        item {
            TvShowsScreenHeroItem(
                featuredShow = heroShows.getOrNull(heroIndexState.intValue) ?: heroShows.firstOrNull(),
                heroShows = heroShows,
                onPlayShow = { onHeroOnPlayClick(it.id) },
                onShowClick = onHeroSlideClick,
                heroIndexState = heroIndexState
            )(SeriesTvColumnScope)
        }
        // Each grid gets its own lazy item by index, so a page with 3 grids adds 3 rows below the
        // hero.
        items(grids.size) { index -> TvShowsScreenGridItem(grids, onTvShowCardClick)(SeriesTvColumnScope, index) }
    }
}

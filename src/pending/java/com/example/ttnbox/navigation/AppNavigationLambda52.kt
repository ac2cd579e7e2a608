/*
 * Packs the same kinds of state as the other navigation wrapper into one callable of a Composer
 * and an Int: a controller, a route, home page, series, TV show, DVR, channel and search data with
 * their flags. It also holds a Movie, a Series from the screens package, a title string, a
 * three-argument render callback, callbacks from onA to onW, a modifier and ten Int values. Fields
 * are set once at construction and never reassigned, so each call reuses them and only the two
 * call arguments change. Calling invoke hands everything to invokeAppNavigationLambda52 and does
 * nothing else.
 */
package com.example.ttnbox.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowsPageData
import com.example.ttnbox.data.model.UnifiedSearchData
import com.example.ttnbox.ui.screens.Series

// Holds the captured navigation state and forwards (composer, changed) to the lambda body in AppNavigation.kt.
class AppNavigationLambda52(
    private val navController: NavHostController,
    private val route: String,
    private val itemsA: List<Any?>,
    private val itemsB: List<Any?>,
    private val itemsC: List<Any?>,
    private val itemsD: List<Any?>,
    private val itemsE: List<Any?>,
    private val itemsF: List<Any?>,
    private val homePage: HomePageResponse,
    private val itemsG: List<Any?>,
    private val homePageB: HomePageResponse,
    private val itemsH: List<Any?>,
    private val seriesDetails: SeriesDetails,
    private val isSeriesLoaded: Boolean,
    private val tvShowsPage: TvShowsPageData,
    private val tvShowDetails: TvShowDetails,
    private val isTvShowLoaded: Boolean,
    private val dvrEpg: DvrEpgData,
    private val isDvrLoaded: Boolean,
    private val channelName: String,
    private val channel: ChannelResponse,
    private val onChannelClick: () -> Unit,
    private val isChannelSelected: Boolean,
    private val onMovieClick: (Any?) -> Unit,
    private val movie: Movie,
    private val onA: (Any?) -> Unit,
    private val series: Series,
    private val onB: (Any?) -> Unit,
    private val onC: (Any?) -> Unit,
    private val onD: (Any?) -> Unit,
    private val onE: () -> Unit,
    private val onF: () -> Unit,
    private val onG: (Any?) -> Unit,
    private val onH: () -> Unit,
    private val onI: (Any?) -> Unit,
    private val onJ: (Any?, Any?) -> Unit,
    private val onK: (Any?) -> Unit,
    private val onL: (Any?) -> Unit,
    private val onM: (Any?, Any?) -> Unit,
    private val onN: (Any?, Any?) -> Unit,
    private val onO: (Any?, Any?) -> Unit,
    private val onP: (Any?) -> Unit,
    private val onQ: () -> Unit,
    private val onR: (Any?, Any?) -> Unit,
    private val onS: () -> Unit,
    private val itemsI: List<Any?>,
    private val count0: Int,
    private val titleText: String,
    private val onRender: (Any?, Any?, Any?) -> Unit,
    private val count1: Int,
    private val onT: () -> Unit,
    private val setA: Set<Any?>,
    private val onU: (Any?, Any?) -> Unit,
    private val itemsJ: List<Any?>,
    private val onV: (Any?) -> Unit,
    private val unifiedSearch: UnifiedSearchData,
    private val isSearching: Boolean,
    private val onW: (Any?) -> Unit,
    private val modifier: Modifier,
    private val count2: Int,
    private val count3: Int,
    private val count4: Int,
    private val count5: Int,
    private val count6: Int,
    private val count7: Int,
    private val count8: Int,
    private val count9: Int,
) : Function2<Composer, Int, Unit> {
    // Implementing Function2 gives this object the (Composer, Int) -> Unit shape. Composer and
    // changed pass through untouched, so any meaning they carry is set by the caller and by the
    // forwarded body, not here.
    override fun invoke(composer: Composer, changed: Int) {
        // The call relies on the exact constructor order, with composer and changed last. Unlike
        // the other wrapper, count0 and count1 sit in the middle of the list: count0 follows
        // itemsI and count1 follows onRender, while count2 to count9 come just before composer.
        // Moving either of the first two to join the rest would still compile, since all are Int,
        // yet it would shift every later Int by one place. The same risk applies to the many
        // adjacent callbacks of matching arity, such as onB, onC and onD.
        invokeAppNavigationLambda52(
            this.navController, this.route, this.itemsA, this.itemsB, this.itemsC,
            this.itemsD, this.itemsE, this.itemsF, this.homePage, this.itemsG,
            this.homePageB, this.itemsH, this.seriesDetails, this.isSeriesLoaded, this.tvShowsPage,
            this.tvShowDetails, this.isTvShowLoaded, this.dvrEpg, this.isDvrLoaded, this.channelName,
            this.channel, this.onChannelClick, this.isChannelSelected, this.onMovieClick, this.movie,
            this.onA, this.series, this.onB, this.onC, this.onD,
            this.onE, this.onF, this.onG, this.onH, this.onI,
            this.onJ, this.onK, this.onL, this.onM, this.onN,
            this.onO, this.onP, this.onQ, this.onR, this.onS,
            this.itemsI, this.count0, this.titleText, this.onRender, this.count1,
            this.onT, this.setA, this.onU, this.itemsJ, this.onV,
            this.unifiedSearch, this.isSearching, this.onW, this.modifier, this.count2,
            this.count3, this.count4, this.count5, this.count6, this.count7,
            this.count8, this.count9, composer, changed
        )
    }
}

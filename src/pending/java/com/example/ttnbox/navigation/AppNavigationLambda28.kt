/*
 * Bundles a navigation controller, a route string, home page, series, TV show, DVR, channel and
 * search data, their loaded or busy flags, many callbacks, a modifier and eight Int values into
 * one object that can be called as a function of a Compose Composer and an Int. Each value is
 * captured once in a private immutable field when the object is built. Every call therefore sees
 * the same captured values, and only the composer and the Int change between calls. Control goes
 * from the caller of invoke straight into invokeAppNavigationLambda28, which gets every field
 * followed by the two call arguments. The class adds no logic of its own.
 */
package com.example.ttnbox.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowsPageData
import com.example.ttnbox.data.model.UnifiedSearchData

// Holds the captured navigation state and forwards (composer, changed) to the lambda body in AppNavigation.kt.
class AppNavigationLambda28(
    private val navController: NavHostController,
    private val route: String,
    private val itemsA: List<Any?>,
    private val itemsB: List<Any?>,
    private val itemsC: List<Any?>,
    private val itemsD: List<Any?>,
    private val itemsE: List<Any?>,
    private val homePage: HomePageResponse,
    private val itemsF: List<Any?>,
    private val homePageB: HomePageResponse,
    private val itemsG: List<Any?>,
    private val homePageC: HomePageResponse,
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
    private val onBack: () -> Unit,
    private val titleA: String,
    private val titleB: String,
    private val titleC: String,
    private val onItem1: (Any?) -> Unit,
    private val onItem2: (Any?) -> Unit,
    private val onItem3: () -> Unit,
    private val onItem4: () -> Unit,
    private val onItem5: (Any?) -> Unit,
    private val onItem6: () -> Unit,
    private val onItem7: (Any?) -> Unit,
    private val onItem8: (Any?, Any?) -> Unit,
    private val onItem9: (Any?) -> Unit,
    private val onItem10: (Any?) -> Unit,
    private val onItem11: (Any?, Any?) -> Unit,
    private val onItem12: (Any?, Any?) -> Unit,
    private val onItem13: (Any?, Any?) -> Unit,
    private val onItem14: (Any?) -> Unit,
    private val onItem15: () -> Unit,
    private val onItem16: (Any?, Any?) -> Unit,
    private val itemsI: List<Any?>,
    private val isLoadingA: Boolean,
    private val isLoadingB: Boolean,
    private val onActionA: () -> Unit,
    private val onActionB: () -> Unit,
    private val onQuery: (Any?) -> Unit,
    private val queries: Set<Any?>,
    private val onSearch: (Any?, Any?) -> Unit,
    private val itemsJ: List<Any?>,
    private val onSelect: (Any?) -> Unit,
    private val unifiedSearch: UnifiedSearchData,
    private val isSearching: Boolean,
    private val onSearchTextChange: (Any?) -> Unit,
    private val onClear: () -> Unit,
    private val modifier: Modifier,
    private val count0: Int,
    private val count1: Int,
    private val count2: Int,
    private val count3: Int,
    private val count4: Int,
    private val count5: Int,
    private val count6: Int,
    private val count7: Int,
) : Function2<Composer, Int, Unit> {
    // Implementing Function2 lets this object stand wherever a (Composer, Int) -> Unit is
    // expected. The composer and changed values come from that caller and are only handed on,
    // never read or altered here. Calling it twice runs the forwarded body twice with the same
    // captured fields.
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments are positional and follow the constructor's declaration order exactly, with
        // composer and changed last. Many neighbouring fields share a type, such as the List<Any?>
        // items, the (Any?) -> Unit callbacks, the Boolean flags and count0 to count7. Reordering
        // fields here or in the callee's parameters would therefore still compile while silently
        // sending, for example, itemsB where itemsA was expected. Add or remove a field in the
        // constructor, in this call and in the callee together.
        invokeAppNavigationLambda28(
            this.navController, this.route, this.itemsA, this.itemsB, this.itemsC,
            this.itemsD, this.itemsE, this.homePage, this.itemsF, this.homePageB,
            this.itemsG, this.homePageC, this.itemsH, this.seriesDetails, this.isSeriesLoaded,
            this.tvShowsPage, this.tvShowDetails, this.isTvShowLoaded, this.dvrEpg, this.isDvrLoaded,
            this.channelName, this.channel, this.onChannelClick, this.isChannelSelected, this.onBack,
            this.titleA, this.titleB, this.titleC, this.onItem1, this.onItem2,
            this.onItem3, this.onItem4, this.onItem5, this.onItem6, this.onItem7,
            this.onItem8, this.onItem9, this.onItem10, this.onItem11, this.onItem12,
            this.onItem13, this.onItem14, this.onItem15, this.onItem16, this.itemsI,
            this.isLoadingA, this.isLoadingB, this.onActionA, this.onActionB, this.onQuery,
            this.queries, this.onSearch, this.itemsJ, this.onSelect, this.unifiedSearch,
            this.isSearching, this.onSearchTextChange, this.onClear, this.modifier, this.count0,
            this.count1, this.count2, this.count3, this.count4, this.count5,
            this.count6, this.count7, composer, changed
        )
    }
}

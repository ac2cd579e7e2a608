/*
 * Turns the typed query into search requests and lays out whatever answer comes back. The query
 * lives in saveable state owned by SearchScreen, and a LaunchedEffect keyed on it forwards the
 * query to onPerformSearch. The caller feeds the results and the loading flag back in as
 * parameters, so this screen never stores results itself. Each kind of result is mapped to one
 * shared row item shape, and click lambdas built here route channels, movies, series and TV shows
 * to the caller's callbacks. The same item order is built twice, once for TV and once for phones:
 * field, heading, no-results note, one row per non-empty kind, then recommendations. A spinner is
 * laid over both layouts.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.item
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R
import com.example.ttnbox.data.model.ChannelResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.SearchTvShow
import com.example.ttnbox.data.model.UnifiedSearchData
import com.example.ttnbox.utils.DeviceUtils
import kotlinx.coroutines.delay

/** How long typing must pause before the query is searched. */
private const val SEARCH_DELAY_MS = 400L

/**
 * Search across channels, movies, series and TV shows. The query is searched with
 * [onPerformSearch] once typing pauses (an empty query clears the results); the answer arrives as
 * [unifiedSearchResults]. On TV the results are carousels, on phones rows of small cards; with no
 * query the home page's grids are shown as recommendations.
 *
 * A movie or series result opens its detail (the loaded item when there is one, else one made
 * from the result, or from the recommended grid item), a TV show its detail, a channel Live TV
 * after [onPlayContent] was asked to play it.
 */
@Composable
fun SearchScreen(
    channels: List<ChannelResponse>,
    movies: List<Movie>,
    series: List<Series>,
    homePageGrids: List<ContentGrid>,
    onPlayContent: (contentId: Int, contentType: String) -> Unit,
    onPerformSearch: (String) -> Unit,
    onBackPress: () -> Unit,
    unifiedSearchResults: UnifiedSearchData?,
    isLoading: Boolean,
    onNavigateToLiveTv: () -> Unit,
    onSearchSeriesClick: (Series) -> Unit,
    onSearchMovieDetailClick: (Movie) -> Unit,
    onSearchSeriesDetailClick: (Series) -> Unit,
    onSearchTvShowClick: (SearchTvShow) -> Unit,
    onFetchSeriesDetails: (Int) -> Unit,
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    onFetchTvShowDetails: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Computed once while the screen stays in composition, so the layout does not switch between
    // TV and phone mid-session.
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    // rememberSaveable keeps the typed text across configuration changes. The LaunchedEffect below
    // then runs again with the restored query.
    var query by rememberSaveable { mutableStateOf("") }

    // Compose cancels the running effect whenever query changes, so sending only after the delay
    // acts as a debounce. For example, typing "n", "ne", "new" with less than 400 ms between keys
    // cancels the first two effects inside delay. Only "new" is sent, 400 ms after the last key.
    // The effect also runs on first composition and sends "" for the empty start query.
    LaunchedEffect(query) {
        // A blank query, including one of only spaces, clears at once with no delay. A spaces-only
        // query is not empty, though, so the recommendations further down stay hidden for it.
        if (query.isBlank()) {
            onPerformSearch("")
        } else {
            delay(SEARCH_DELAY_MS)
            // Trimmed, so "news " and "news" send the same text.
            onPerformSearch(query.trim())
        }
    }

    // A null unifiedSearchResults gives empty lists through orEmpty. Channels pass their logo in
    // both image positions, while the other kinds pass only their poster.
    val channelResults = unifiedSearchResults?.channels.orEmpty().map { SearchResultItem(it.id, it.name, it.contentType, it.logo, it.logo) }
    val movieResults = unifiedSearchResults?.movies.orEmpty().map { SearchResultItem(it.id, it.name, it.contentType, it.poster) }
    val seriesResults = unifiedSearchResults?.series.orEmpty().map { SearchResultItem(it.id, it.name, it.contentType, it.poster) }
    // The raw TV show list is kept because the click handler has to hand back the original
    // SearchTvShow, not the mapped row item.
    val tvShows = unifiedSearchResults?.tvShows.orEmpty()
    val tvShowResults = tvShows.map { SearchResultItem(it.id, it.name, it.contentType, it.poster) }
    // True as soon as any one of the four kinds has at least one entry.
    val hasResults = listOf(channelResults, movieResults, seriesResults, tvShowResults).any { it.isNotEmpty() }
    // Only an answer tells that nothing matched: not while typing pauses or the search runs.
    val showNoResults = query.isNotBlank() && !isLoading && unifiedSearchResults != null && !hasResults

    // The play request is made before navigating, so Live TV is opened only after the channel was
    // asked for.
    val onChannelClick: (ChannelResponse) -> Unit = { channel ->
        onPlayContent(channel.id, "channel")
        onNavigateToLiveTv()
    }
    // Results without a loaded movie or series open with what the result tells of them; the
    // detail screens load the rest by id.
    val onNavigateToMovie: (Int, String, String?) -> Unit = { id, title, imageUrl ->
        onSearchMovieDetailClick(
            Movie(
                id = id, name = title, description = null, year = null, poster = imageUrl ?: "",
                director = "", actors = "", source_uri = null, subtitles = null, language_id = null,
                created_at = null, updated_at = null, language = null, genres = null, imdb_rating = null, duration = null
            )
        )
    }
    // Prefers the matching search result, then whatever findGridItem(homePageGrids, id, "series")
    // returns. For example, id 42 missing from the results but found in a grid gets that item's
    // displayName and displayImage. If neither source has the id, the series opens with an empty
    // name and no poster. totalSeasons is 1 here in every case.
    val onNavigateToSeries: (Int) -> Unit = { id ->
        val result = seriesResults.firstOrNull { it.id == id }
            ?: findGridItem(homePageGrids, id, "series")?.let { SearchResultItem(it.id, it.displayName, it.contentType, it.displayImage) }
        onSearchSeriesDetailClick(
            Series(
                id = id, name = result?.title ?: "", description = null, poster = result?.imageUrl,
                year = null, rating = null, totalSeasons = 1, genre = null
            )
        )
    }
    // Maps the clicked row item back to its SearchTvShow by id. If no show matches, the click does
    // nothing.
    val onTvShowClick: (SearchResultItem) -> Unit = { result ->
        tvShows.firstOrNull { it.id == result.id }?.let(onSearchTvShowClick)
    }
    // Recommendations: a movie or series opens its detail as a result does, a channel opens Live
    // TV after the request to play it, anything else goes to onPlayContent with its type.
    val onRecommendedClick: (Int, String) -> Unit = { id, type ->
        when (type) {
            "movie" -> findGridItem(homePageGrids, id, type).let { onNavigateToMovie(id, it?.displayName ?: "", it?.displayImage) }
            "series" -> onNavigateToSeries(id)
            else -> {
                // Types other than "movie" and "series" only request playback here.
                onPlayContent(id, type)
                // Only "channel" also navigates to Live TV afterwards.
                if (type == "channel") onNavigateToLiveTv()
            }
        }
    }

    // The spinner comes after the list in this box, so it is drawn on top of it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SearchScreen")
    ) {
        // One header lambda serves both layouts. Its keyboard search action calls onPerformSearch
        // directly with the trimmed query, without waiting for the delay.
        val header: @Composable () -> Unit = {
            SearchField(query = query, onQueryChange = { query = it }, onSearch = { onPerformSearch(query.trim()) }, onBackPress = onBackPress)
        }
        // Both branches build the same item order. TV uses carousels inside a TvLazyColumn; phones
        // use rows of small cards inside a LazyColumn.
        if (isTv) {
            TvLazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 40.dp, vertical = 24.dp)
            ) {
                // The field is the first list item, so it scrolls away with the results rather
                // than staying pinned.
                item { header() }
                // The heading item is always added. It is given the query and hasResults to choose
                // its text.
                item(content = carouselResultsTitle(query, hasResults))
                if (showNoResults) item(content = carouselNoResults(query))
                if (channelResults.isNotEmpty()) item(content = carouselChannelResults(channelResults, channels, onChannelClick))
                if (movieResults.isNotEmpty()) {
                    // Receives both the mapped results and the loaded movies, together with the
                    // loaded-movie click and the fallback that builds a Movie from a result.
                    item { SearchCarouselMovies(movieResults, movies, onSearchMovieDetailClick, onNavigateToMovie)(this) }
                }
                if (seriesResults.isNotEmpty()) {
                    item { SearchCarouselSeries(seriesResults, series, onSearchSeriesClick, onNavigateToSeries)(this) }
                }
                if (tvShowResults.isNotEmpty()) item { ResultCarouselRow("📡 TV Shows", tvShowResults, false, onTvShowClick) }
                // Recommendations appear only for an empty query: one list item per home page
                // grid, in the grids' order.
                if (query.isEmpty()) {
                    items(homePageGrids.size) { index -> GridItemContent(homePageGrids, onRecommendedClick)(this, index) }
                }
            }
        } else {
            // Mirrors the TV branch item for item, using the phone row components.
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 12.dp)) {
                item { header() }
                item { SearchHeaderItem(searchQuery = query, hasResults = hasResults)(this) }
                if (showNoResults) item { with(NoResultsItem(query)) { Content() } }
                if (channelResults.isNotEmpty()) item { with(ChannelResultsItem(channelResults, channels, onChannelClick)) { Content() } }
                if (movieResults.isNotEmpty()) {
                    item { with(MovieResultsItem(movieResults, movies, onSearchMovieDetailClick, onNavigateToMovie)) { Content() } }
                }
                if (seriesResults.isNotEmpty()) {
                    item { with(SeriesResultsItem(seriesResults, series, onSearchSeriesClick, onNavigateToSeries)) { Content() } }
                }
                if (tvShowResults.isNotEmpty()) item { MobileResultRow("📡 TV Shows", tvShowResults, false, onTvShowClick) }
                if (query.isEmpty()) {
                    // Each grid is drawn by ApiGridSection, with onRecommendedClick wrapped in
                    // GridItemClickHandler.
                    items(homePageGrids.size) { index -> ApiGridSection(homePageGrids[index], GridItemClickHandler(onRecommendedClick)) }
                }
            }
        }
        // The spinner is overlaid rather than replacing the list, so whatever is listed stays
        // visible underneath while loading.
        if (isLoading) {
            CircularProgressIndicator(
                color = AppColors.Accent,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

/** Back, the query field, and a clear button once something is typed. */
@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit, onSearch: () -> Unit, onBackPress: () -> Unit) {
    // Back button, field and, through the field's trailing icon, the clear button share one row.
    // weight(1f) gives the field all the width the back button leaves.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrow is plain text, so the semantics contentDescription gives screen readers a name
        // for the button.
        IconButton(onClick = onBackPress, modifier = Modifier.semantics { contentDescription = "Back" }) { Text("←", color = AppColors.TextWhite, fontSize = 20.sp) }
        // The state is hoisted: the field shows query and reports every edit through
        // onQueryChange, which restarts SearchScreen's delayed search. The clear button calls
        // onQueryChange(""), which the effect turns into an immediate empty search.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f).testTag("SearchField"),
            placeholder = { Text("Search channels, movies, series, TV shows", color = AppColors.TextGrey) },
            leadingIcon = {
                Icon(painterResource(R.drawable.ic_search), null, Modifier.size(20.dp), tint = AppColors.TextGrey)
            },
            trailingIcon = if (query.isNotEmpty()) {
                { IconButton(onClick = { onQueryChange("") }, modifier = Modifier.semantics { contentDescription = "Clear search" }) { Text("✕", color = AppColors.TextWhite) } }
            } else null,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppColors.TextWhite,
                unfocusedTextColor = AppColors.TextWhite,
                focusedBorderColor = AppColors.Accent,
                cursorColor = AppColors.Accent
            )
        )
    }
}

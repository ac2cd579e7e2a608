package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.item
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.R
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.MovieGenre
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.components.NotificationBell
import com.example.ttnbox.utils.MetricsManager
import com.example.ttnbox.utils.MyListManager

private const val TAG = "HomeScreen"

/**
 * The home page: the featured items (hero and trending), continue watching, the live TV
 * categories and the grids of the service's home page.
 *
 * A chosen movie or series is selected (from the grids, the movies list or the featured item,
 * its details fetched) and opened with [onNavigateToMovieDetail] or [onSeriesClick]; a channel
 * opens Live TV with [onChannelClick] (its category and id), a category the category's channels
 * with [onCategoryClick] once they are being fetched. Any other content type goes to
 * [onPlaySeries] with its id and type.
 */
@Composable
fun HomeScreen(
    featuredContent: List<FeaturedContentResponse>,
    categories: List<CategoryResponse>,
    apiGrids: List<ContentGrid>,
    unreadNotificationCount: Int,
    onNotificationClick: () -> Unit,
    continueWatching: List<WatchProgress>,
    onContinueWatchingClick: (WatchProgress) -> Unit,
    movies: List<Movie>,
    onSelectMovie: (Movie) -> Unit,
    onFetchMovieDetails: (Int, (Movie?) -> Unit) -> Unit,
    onNavigateToMovieDetail: (movieId: Int) -> Unit,
    onSeriesClick: (seriesId: Int, name: String, posterUrl: String?) -> Unit,
    onSelectSeries: (Series) -> Unit,
    onFetchSeriesDetails: (Int) -> Unit,
    onPlaySeries: (contentId: Int, contentType: String) -> Unit,
    onChannelClick: (categoryId: Int, channelId: Int) -> Unit,
    onFetchChannelsByCategory: (Int) -> Unit,
    modifier: Modifier = Modifier,
    onCategoryClick: (categoryId: Int, categoryName: String) -> Unit = { _, _ -> },
    onSearchClick: () -> Unit = {}
) {
    val currentHeroIndex = remember { mutableIntStateOf(0) }
    val myListIds = MyListManager.myListIds.collectAsState()
    val loadingIds = MyListManager.loadingIds.collectAsState()

    /** A channel of the grids opens Live TV on its category (-1: none known). */
    val openChannel: (Int) -> Unit = { channelId ->
        val categoryId = findGridItem(apiGrids, channelId, "channel")?.category_id ?: -1
        onChannelClick(categoryId, channelId)
    }

    // Grid items: the grid item itself is selected, as a movie or a series, before its detail
    // opens.
    val onPlayContent: (Int, String) -> Unit = { contentId, contentType ->
        MetricsManager.d(TAG, "onPlayContent - contentId: $contentId, contentType: $contentType")
        when (contentType) {
            "series" -> {
                // Matches on type as well as id, so an item of another type with the same id is
                // not converted. Details are fetched even when no grid item matched.
                val seriesGridItem = findGridItem(apiGrids, contentId, "series")
                if (seriesGridItem != null) onSelectSeries(gridItemToSeries(seriesGridItem))
                onFetchSeriesDetails(contentId)
                onSeriesClick(contentId, seriesGridItem?.displayName ?: "", seriesGridItem?.displayImage)
            }
            "movie" -> {
                // Grid items take precedence over the movies list. If neither holds the id,
                // nothing is selected and the detail still opens.
                val movieGridItem = findGridItem(apiGrids, contentId, "movie")
                if (movieGridItem != null) {
                    onSelectMovie(gridItemToMovie(movieGridItem))
                } else {
                    movies.find { it.id == contentId }?.let(onSelectMovie)
                }
                onNavigateToMovieDetail(contentId)
            }
            "channel" -> openChannel(contentId)
            else -> onPlaySeries(contentId, contentType)
        }
    }

    // Hero and trending items: only the featured item's own fields are known.
    val onFeaturedClick: (FeaturedContentResponse) -> Unit = { slide ->
        val title = slide.content_title.ifEmpty { slide.title }
        when (slide.content_type) {
            "series" -> {
                // Placeholder built from the slide; an empty image_url falls back to banner_url.
                val poster = slide.image_url.ifEmpty { slide.banner_url }
                onSelectSeries(
                    Series(
                        id = slide.content_id,
                        name = title,
                        description = slide.description.ifEmpty { null },
                        poster = poster,
                        year = null,
                        rating = null,
                        totalSeasons = 1,
                        genre = null
                    )
                )
                onFetchSeriesDetails(slide.content_id)
                onSeriesClick(slide.content_id, title, poster)
            }
            "movie" -> {
                MetricsManager.d(TAG, "Featured click - content_id: ${slide.content_id}, title: $title")
                val banner = slide.banner_url.ifEmpty { null }
                // A hit in the loaded movies list skips the details fetch; it takes the slide's
                // image when it has no poster, and a non-empty slide banner.
                val movieFromList = movies.find { it.id == slide.content_id }
                if (movieFromList != null) {
                    onSelectMovie(
                        if (movieFromList.poster.isEmpty()) movieFromList.copy(poster = slide.image_url, banner = banner ?: movieFromList.banner)
                        else movieFromList.copy(banner = banner ?: movieFromList.banner)
                    )
                } else {
                    // The placeholder is selected before the fetch, so the detail has data even
                    // if the fetch yields nothing; a fetched movie replaces it, with the slide's
                    // banner (or image) as poster.
                    onSelectMovie(placeholderMovie(slide.content_id, title, slide.description.ifEmpty { null }, slide.image_url, banner))
                    val posterUrl = slide.banner_url.ifEmpty { slide.image_url }
                    onFetchMovieDetails(slide.content_id) { fetched ->
                        if (fetched != null) onSelectMovie(fetched.copy(poster = posterUrl))
                    }
                }
                onNavigateToMovieDetail(slide.content_id)
            }
            "channel" -> openChannel(slide.content_id)
            else -> onPlaySeries(slide.content_id, slide.content_type)
        }
    }

    // A category's channels are fetched as it opens.
    val openCategory: (Int, String) -> Unit = { categoryId, categoryName ->
        onFetchChannelsByCategory(categoryId)
        onCategoryClick(categoryId, categoryName)
    }

    TvLazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("HomeScreen"),
        contentPadding = PaddingValues(bottom = 40.dp)
    ) {
        item { HomeTopBar(unreadNotificationCount, onSearchClick, onNotificationClick) }
        item { with(HeroItemContent(featuredContent, currentHeroIndex, myListIds, loadingIds, onFeaturedClick)) { Content() } }
        if (continueWatching.isNotEmpty()) {
            item { ContinueWatchingSection(continueWatching, onContinueWatchingClick)(this) }
        }
        if (featuredContent.isNotEmpty()) {
            item { TrendingNowRow(featuredContent, onFeaturedClick)(this) }
        }
        item { CategoriesRowSection(categories, openCategory)(this) }
        if (apiGrids.isNotEmpty()) {
            items(apiGrids.size) { index -> GridItemContent(apiGrids, onPlayContent)(this, index) }
        } else if (featuredContent.isNotEmpty()) {
            // Without the home page's grids, the featured items as posters.
            item {
                SectionTitle("Featured")
                TvLazyRow(
                    contentPadding = PaddingValues(horizontal = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(featuredContent.size) { index -> FeaturedItemContent(featuredContent, onFeaturedClick)(this, index) }
                }
            }
        }
    }
}

/** Search and the notifications button with its unread count. */
@Composable
private fun HomeTopBar(unreadCount: Int, onSearchClick: () -> Unit, onNotificationClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TopBarButton(onClick = onSearchClick, description = "Search") {
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.padding(10.dp).size(20.dp),
                tint = AppColors.TextWhite
            )
        }
        NotificationBell(unreadCount, onNotificationClick)
    }
}

@Composable
private fun TopBarButton(onClick: () -> Unit, description: String, content: @Composable () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.semantics { contentDescription = description },
        shape = ClickableSurfaceDefaults.shape(CircleShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = AppColors.BgCard,
            focusedContainerColor = AppColors.BgHover
        ),
        scale = ClickableSurfaceDefaults.scale(1.1f)
    ) { content() }
}

/** The first item of [grids] with this id and content type (null item lists count as empty). */
internal fun findGridItem(grids: List<ContentGrid>, contentId: Int, contentType: String): GridItem? =
    grids.flatMap { it.items ?: emptyList() }.find { it.id == contentId && it.contentType == contentType }

/** A movie made from what is known of it before its details arrive. */
private fun placeholderMovie(id: Int, name: String, description: String?, poster: String, banner: String?) = Movie(
    id = id, name = name, description = description, year = null, poster = poster, banner = banner,
    director = "", actors = "", source_uri = null, subtitles = null, language_id = null,
    created_at = null, updated_at = null, language = null, genres = null, imdb_rating = null, duration = null
)

/**
 * Fields a grid item lacks stay empty or null; a missing image becomes an empty poster, and a
 * genre with null id or name becomes 0 or "".
 */
private fun gridItemToMovie(item: GridItem): Movie =
    placeholderMovie(item.id, item.displayName, item.description, item.displayImage ?: "", item.displayBanner).copy(
        year = item.year,
        language_id = item.language?.id,
        genres = item.genres?.map { MovieGenre(id = it.id ?: 0, name = it.name ?: "", created_at = null, updated_at = null, pivot = null) },
        imdb_rating = item.imdb_rating,
        duration = item.duration
    )

/** A null season count counts as 1, and only the first genre's name is kept. */
private fun gridItemToSeries(item: GridItem): Series = Series(
    id = item.id,
    name = item.displayName,
    description = item.description,
    poster = item.displayImage,
    year = item.year,
    rating = null,
    totalSeasons = item.total_seasons ?: 1,
    genre = item.genres?.firstOrNull()?.name
)

/*
 * Turns taps on the home screen into content selection and navigation. The stored lists and
 * handlers are passed to HomeScreenContent. For featured slides and grid items, the code builds a
 * provisional Movie or Series from data it already holds, passes it to onSelectMovie or
 * onSelectSeries, and then calls navigate for the matching detail route. A full detail fetch is
 * requested for slide series, slide movies not found in the movies list, and grid series. Channels
 * and unrecognised content types skip navigation and go straight to onPlayContent.
 */
package com.example.ttnbox.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.MovieGenre
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.screens.HomeScreenContent
import com.example.ttnbox.ui.screens.Series
import com.example.ttnbox.utils.MetricsManager

/**
 * Holds the home-screen data and callbacks supplied by its creator; nothing is stored or changed
 * after construction, and all behaviour lives in invoke and the private lookup and mapping
 * helpers.
 */
private class HomeRouteContent(
    private val featuredContent: List<FeaturedContentResponse>,
    private val categories: List<CategoryResponse>,
    private val homePageGrids: List<ContentGrid>,
    private val unreadNotificationCount: Int,
    private val onNotificationClick: () -> Unit,
    private val continueWatching: List<WatchProgress>,
    private val onContinueWatchingClick: (WatchProgress) -> Unit,
    private val movies: List<Movie>,
    private val onSelectMovie: (com.example.ttnbox.data.model.Movie) -> Unit,
    private val onFetchMovieDetails: (Int, (com.example.ttnbox.data.model.Movie?) -> Unit) -> Unit,
    private val navController: NavHostController,
    private val onSelectSeries: (Series) -> Unit,
    private val onFetchSeriesDetails: (Int) -> Unit,
    private val onPlayContent: (Int, String) -> Unit,
    private val onFetchChannelsByCategory: (Int) -> Unit
) {

    /**
     * Flattens every grid, treating a null items list as empty, and returns the first item whose
     * id and contentType both match, in grid order; returns null for an empty grid list or no
     * match, so duplicates in later grids are never reached.
     */
    private fun findGridItemByIdAndType(gridsList: List<ContentGrid>, contentId: Int, contentType: String): GridItem? {
        return gridsList.flatMap { grid ->
            grid.items ?: emptyList()
        }.find { it.id == contentId && it.contentType == contentType }
    }

    /**
     * Same flattening as the typed lookup, but returns the first item with the id whatever its
     * contentType, so a movie and a series sharing an id resolve to whichever appears first.
     */
    private fun findGridItemById(gridsList: List<ContentGrid>, contentId: Int): GridItem? {
        return gridsList.flatMap { grid ->
            grid.items ?: emptyList()
        }.find { it.id == contentId }
    }

    /**
     * Builds a Movie from grid data alone; fields the grid item does not carry are filled with
     * empty strings or null, a missing displayImage becomes an empty poster, and genres with a
     * null id or name become 0 or an empty string.
     */
    private fun gridItemToMovie(gridItem: GridItem): Movie {
        return Movie(
            id = gridItem.id,
            name = gridItem.displayName,
            description = gridItem.description,
            year = gridItem.year,
            poster = gridItem.displayImage ?: "",
            banner = gridItem.displayBanner,
            rate = "",
            length = "",
            downloadLink = null,
            categoryId = null,
            languageId = gridItem.language?.id,
            backgroundImage = null,
            country = null,
            releaseDate = null,
            genres = gridItem.genres?.map { MovieGenre(id = it.id ?: 0, name = it.name ?: "", pivot = null, createdAt = null, updatedAt = null) },
            imdb_rating = gridItem.imdb_rating,
            duration = gridItem.duration
        )
    }

    /**
     * The resulting Series has no episodes or language; totalSeasons falls back to 1 when
     * total_seasons is null, and genre is only the first genre's name, null when the list is null
     * or empty.
     */
    private fun gridItemToSeries(gridItem: GridItem): Series {
        return Series(
            id = gridItem.id,
            name = gridItem.displayName,
            description = gridItem.description,
            poster = gridItem.displayImage,
            year = gridItem.year,
            language = null,
            totalSeasons = gridItem.total_seasons ?: 1,
            genre = gridItem.genres?.firstOrNull()?.name,
            episodes = emptyList()
        )
    }

    /**
     * Wires the stored lists straight through and maps each click kind either to a single navigate
     * call or to selection callbacks followed by navigation.
     */
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        HomeScreenContent(
            featuredContent = featuredContent,
            categories = categories,
            homePageGrids = homePageGrids,
            onSlideClick = { slide ->
                when (slide.content_type) {
                    "series" -> {
                        // Placeholder series built from the slide alone: the name falls back to
                        // slide.title when content_title is empty, an empty description becomes
                        // null, and the poster prefers image_url, falling back to banner_url.
                        val tempSeries = Series(
                            id = slide.content_id,
                            name = slide.content_title.ifEmpty { slide.title },
                            description = slide.description.ifEmpty { null },
                            poster = if (slide.image_url.isNotEmpty()) slide.image_url else slide.banner_url,
                            year = null,
                            language = null,
                            totalSeasons = 1,
                            genre = null,
                            episodes = emptyList()
                        )
                        // Order here is select placeholder, request full details by content_id,
                        // then navigate to SeriesDetail with the same id.
                        onSelectSeries(tempSeries)
                        onFetchSeriesDetails(slide.content_id)
                        navController.navigate(Screen.SeriesDetail.createRoute(slide.content_id))
                    }
                    "movie" -> {
                        // Prefers banner_url over image_url, the reverse of the series branch;
                        // this value is used only to override the poster of a successfully fetched
                        // movie.
                        val posterUrl = if (slide.banner_url.isEmpty()) slide.image_url else slide.banner_url
                        val movieTitle = slide.content_title.ifEmpty { slide.title }

                        MetricsManager.d("AppNavigation", "Featured click - content_id: ${slide.content_id}, title: $movieTitle")

                        // A movie already in the loaded list is reused and no detail fetch is made
                        // for it.
                        val movieFromList = movies.find { it.id == slide.content_id }

                        if (movieFromList != null) {
                            // An empty list poster is filled from the slide, with the banner set
                            // from the slide or null; otherwise the poster is kept and the banner
                            // replaced only by a non-empty slide banner. Example: poster "" and
                            // banner_url "" gives poster = image_url, banner = null.
                            val movieWithPoster = if (movieFromList.poster.isEmpty()) {
                                movieFromList.copy(poster = slide.image_url, banner = if (slide.banner_url.isEmpty()) null else slide.banner_url)
                            } else {
                                movieFromList.copy(banner = if (slide.banner_url.isEmpty()) movieFromList.banner else slide.banner_url)
                            }
                            MetricsManager.d("AppNavigation", "Found movie in list: ${movieFromList.name}, duration: ${movieFromList.duration}")
                            onSelectMovie(movieWithPoster)
                        } else {
                            // Minimal movie from slide fields only; metadata such as year, genres,
                            // duration and rating stays null until the fetch below returns.
                            val tempMovie = Movie(
                                id = slide.content_id,
                                name = movieTitle,
                                description = slide.description.ifEmpty { null },
                                year = null,
                                poster = slide.image_url,
                                banner = if (slide.banner_url.isEmpty()) null else slide.banner_url,
                                rate = "",
                                length = "",
                                downloadLink = null,
                                categoryId = null,
                                languageId = null,
                                backgroundImage = null,
                                country = null,
                                releaseDate = null,
                                genres = null,
                                imdb_rating = null,
                                duration = null
                            )
                            onSelectMovie(tempMovie)

                            // A non-null result triggers a second onSelectMovie, replacing the
                            // placeholder with fetched data but keeping posterUrl as the poster; a
                            // null result leaves the placeholder selected. The navigate call below
                            // does not wait on this callback.
                            onFetchMovieDetails(slide.content_id) { fetchedMovie ->
                                if (fetchedMovie != null) {
                                    val mergedMovie = fetchedMovie.copy(poster = posterUrl)
                                    onSelectMovie(mergedMovie)
                                }
                            }
                        }

                        navController.navigate(Screen.MovieDetail.createRoute(slide.content_id))
                    }
                    "channel" -> {
                        onPlayContent(slide.content_id, "channel")
                    }
                    else -> {
                        // Any other content_type string is forwarded unchanged to onPlayContent,
                        // with no navigation.
                        onPlayContent(slide.content_id, slide.content_type)
                    }
                }
            },
            onFeaturedClick = { navController.navigate(Screen.LiveTv.route) },
            onCategoryClick = { categoryId, categoryName ->
                onFetchChannelsByCategory(categoryId)
                navController.navigate(Screen.Category.createRoute(categoryId, categoryName))
            },
            onMoviesClick = { navController.navigate(Screen.Movies.route) },
            onCatchupClick = { navController.navigate(Screen.Catchup.route) },
            onPlayContent = { contentId, contentType ->
                MetricsManager.d("AppNavigation", "onPlayContent - contentId: $contentId, contentType: $contentType")
                when (contentType) {
                    "series" -> {
                        // Series tap from a grid: a provisional series is selected only if a grid
                        // item matches, but the detail fetch and navigation happen either way.
                        val seriesGridItem = findGridItemByIdAndType(homePageGrids, contentId, "series")
                        if (seriesGridItem != null) {
                            val series = gridItemToSeries(seriesGridItem)
                            onSelectSeries(series)
                        }
                        onFetchSeriesDetails(contentId)
                        navController.navigate(Screen.SeriesDetail.createRoute(contentId))
                    }
                    "movie" -> {
                        // Movie tap from a grid: the grid item is tried first and the loaded
                        // movies list second; if neither matches, nothing is selected but
                        // MovieDetail is still opened. Unlike the slide path, no detail fetch is
                        // requested here.
                        val movieGridItem = findGridItemByIdAndType(homePageGrids, contentId, "movie")
                        MetricsManager.d("AppNavigation", "Movie grid item found: ${movieGridItem?.displayName}")

                        if (movieGridItem == null) {
                            val movieFromList = movies.find { it.id == contentId }
                            if (movieFromList != null) {
                                MetricsManager.d("AppNavigation", "Found in movies list: ${movieFromList.name}")
                                onSelectMovie(movieFromList)
                            }
                        } else {
                            val movie = gridItemToMovie(movieGridItem)
                            // take(50) caps the logged poster at 50 characters; the poster may be
                            // an empty string when the grid item had no image.
                            MetricsManager.d("AppNavigation", "Converted to Movie: name=${movie.name}, poster=${movie.poster?.take(50)}")
                            onSelectMovie(movie)
                        }
                        navController.navigate(Screen.MovieDetail.createRoute(contentId))
                    }
                    "channel" -> {
                        onPlayContent(contentId, "channel")
                    }
                    else -> {
                        onPlayContent(contentId, contentType)
                    }
                }
            },
            onSearchClick = { navController.navigate(Screen.Search.route) },
            unreadNotificationCount = unreadNotificationCount,
            onNotificationClick = onNotificationClick,
            continueWatching = continueWatching,
            onContinueWatchingClick = { progress -> onContinueWatchingClick(progress) }
        )
    }
}

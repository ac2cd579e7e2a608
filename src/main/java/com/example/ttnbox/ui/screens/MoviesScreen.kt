package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.item
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.HomePageResponse
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.utils.DeviceUtils
import com.example.ttnbox.utils.MyListManager

/**
 * The movies page. On each entry it fetches the page data, and the first page of movies when
 * none are loaded yet. A movie click opens its detail; the hero's Play Now plays at once.
 */
@Composable
fun MoviesScreen(
    movies: List<Movie>,
    moviesPageData: HomePageResponse?,
    moviesPageGrids: List<ContentGrid>,
    onFetchMovies: (page: Int) -> Unit,
    onFetchMoviesPage: () -> Unit,
    onMovieClick: (Movie) -> Unit,
    onBackPress: () -> Unit,
    onPlayMovie: (Movie) -> Unit,
    modifier: Modifier = Modifier
) {
    LaunchedEffect(Unit) {
        onFetchMoviesPage()
        if (movies.isEmpty()) onFetchMovies(1)
    }
    BackHandler(onBack = onBackPress)

    MoviesScreenFull(
        movies = movies,
        moviesPageData = moviesPageData,
        moviesPageGrids = moviesPageGrids,
        onMovieClick = onMovieClick,
        onPlayMovie = onPlayMovie,
        modifier = modifier.testTag("MoviesScreen")
    )
}

/**
 * The page itself: on TV the hero of the page's first hero item (a skeleton until the page
 * data is in) over the grid rows; on a phone the grid rows. My List state comes from
 * [MyListManager].
 */
@Composable
fun MoviesScreenFull(
    movies: List<Movie>,
    moviesPageData: HomePageResponse?,
    moviesPageGrids: List<ContentGrid>,
    onMovieClick: (Movie) -> Unit,
    onPlayMovie: (Movie) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    val pageModifier = modifier
        .fillMaxSize()
        .background(AppColors.BgDark)
    if (isTv) {
        val myListIds = MyListManager.myListIds.collectAsState()
        val loadingIds = MyListManager.loadingIds.collectAsState()
        val featuredHero = moviesPageData?.hero?.items?.firstOrNull()
        TvLazyColumn(modifier = pageModifier, contentPadding = PaddingValues(bottom = 48.dp)) {
            item {
                MoviesScreenFullHeroContent(
                    hasApiData = moviesPageData != null,
                    featuredHero = featuredHero,
                    myListIds = myListIds,
                    loadingIds = loadingIds,
                    movies = movies,
                    onPlayMovie = onPlayMovie
                )
            }
            items(moviesPageGrids.size) { index ->
                MoviesScreenFullGridItemContent(moviesPageGrids, index, onMovieClick)
            }
        }
    } else {
        LazyColumn(modifier = pageModifier, contentPadding = PaddingValues(vertical = 16.dp)) {
            items(moviesPageGrids.size) { index ->
                MobileMoviesScreenContentItem(moviesPageGrids, index, onMovieClick)
            }
        }
    }
}

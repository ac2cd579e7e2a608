/*
 * Renders a movie's detail page and links its buttons to watch progress and My List state. On
 * entry it loads saved progress through WatchProgressManager, and that result decides whether the
 * button row shows Resume with Start Over or plain Play. My List membership and in-flight toggles
 * are collected from MyListManager's flows, so the button redraws when the manager changes them.
 * Related titles are worked out again from allMovies on each recomposition and are opened through
 * onRelatedMovieClick.
 */
package com.example.ttnbox.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.components.OptimizedBannerImage
import com.example.ttnbox.utils.MyListManager
import com.example.ttnbox.utils.WatchProgressManager
import kotlinx.coroutines.launch

/**
 * One movie's detail: its banner, facts, description and people, Play (or Resume at the saved
 * position and Start Over), the My List toggle and related movies from [allMovies] (those
 * sharing a genre). [onPlayClick] gets the start position in ms. A null [movie] shows
 * "Movie not found".
 */
@Composable
fun MovieDetailScreen(
    movie: Movie?,
    onPlayClick: (Long) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    allMovies: List<Movie> = emptyList(),
    onRelatedMovieClick: (Movie) -> Unit = {}
) {
    // This is registered before the null check, so Back also leaves the not-found view.
    BackHandler(onBack = onBackPressed)
    val rootModifier = modifier
        .fillMaxSize()
        .background(AppColors.BgDark)
        .testTag("MovieDetailScreen")
    // The early return comes before the remembered state and effects below, so the not-found view
    // creates none of them.
    if (movie == null) {
        Box(rootModifier, contentAlignment = Alignment.Center) {
            Text(text = "Movie not found", color = Color.White)
        }
        return
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Saved progress of this movie; a completed or unstarted one offers plain Play.
    var progress by remember(movie.id) { mutableStateOf<WatchProgress?>(null) }
    // Keyed on movie.id, so opening another movie reloads progress. Until the load finishes, the
    // null from remember(movie.id) shows Play. Example: a saved position of 0, or isCompleted
    // true, is filtered to null and gives Play.
    LaunchedEffect(movie.id) {
        progress = WatchProgressManager.getProgress(context, movie.id, "movie")
            ?.takeIf { !it.isCompleted && it.position > 0 }
    }
    val myListIds by MyListManager.myListIds.collectAsState()
    val loadingIds by MyListManager.loadingIds.collectAsState()
    val playFocus = remember { FocusRequester() }
    // Also keyed on whether progress exists, so focus moves to the new primary button when Play
    // gives way to Resume after the load. runCatching absorbs requestFocus throwing when the
    // requester is not yet attached.
    LaunchedEffect(movie.id, progress != null) { runCatching { playFocus.requestFocus() } }

    // Example: this movie has genre ids {1, 4}. Another movie with {4, 7} counts as related, but
    // one with {2} or no genres does not. The movie itself is excluded by id.
    val genreIds = movie.genres.orEmpty().map { it.id }.toSet()
    val related = allMovies.filter { other ->
        other.id != movie.id && other.genres.orEmpty().any { it.id in genreIds }
    }

    Box(rootModifier) {
        // The banner fills the top 480 dp. The page scrolls over it while the banner stays put.
        OptimizedBannerImage(
            imageUrl = movie.getDisplayBanner(),
            contentDescription = movie.name,
            modifier = Modifier
                .fillMaxWidth()
                .height(480.dp)
        )
        // Drawn after the banner so it sits on top: solid BgDark at the left, fading to 40%
        // opacity at the right, so the text column stays readable.
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.horizontalGradient(listOf(AppColors.BgDark, AppColors.BgDark.copy(alpha = 0.4f))))
        )
        // The whole page scrolls vertically, so a long description or the related row can still be
        // reached.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 48.dp)
                    .width(640.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(text = movie.name, color = AppColors.TextWhite, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                // listOfNotNull drops each missing fact, and takeIf turns an empty genre list into
                // null as well. Example: year 2020, duration 120, no rating or language, and
                // genres Drama and Crime gives "2020  •  120 min  •  Drama, Crime".
                val facts = listOfNotNull(
                    movie.year?.toString(),
                    movie.duration?.let { "$it min" },
                    movie.imdb_rating?.let { "IMDb $it" },
                    movie.language?.name,
                    movie.genres?.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name }
                )
                if (facts.isNotEmpty()) {
                    Text(text = facts.joinToString("  •  "), color = AppColors.TextGrey, fontSize = 14.sp)
                }
                movie.description?.let { Text(text = it, color = AppColors.TextWhite, fontSize = 15.sp) }
                // director and actors are plain strings here, so only an empty string hides each
                // line.
                if (movie.director.isNotEmpty()) {
                    Text(text = "Director: ${movie.director}", color = AppColors.TextGrey, fontSize = 14.sp)
                }
                if (movie.actors.isNotEmpty()) {
                    Text(text = "Cast: ${movie.actors}", color = AppColors.TextGrey, fontSize = 14.sp)
                }
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Copied into a local val because a delegated var cannot be smart-cast. The
                    // Resume lambda also keeps the position seen at this composition.
                    val saved = progress
                    if (saved != null) {
                        MovieActionButton(
                            text = "Resume",
                            onClick = { onPlayClick(saved.position) },
                            modifier = Modifier.focusRequester(playFocus),
                            primary = true
                        )
                        // Launched on the screen's scope: playback starts at 0 only after
                        // clearMovieProgress returns, so the next visit shows Play.
                        MovieActionButton(text = "Start Over", onClick = {
                            scope.launch {
                                clearMovieProgress(context, movie)
                                onPlayClick(0L)
                            }
                        })
                    } else {
                        // Only one of Resume or Play exists at a time, so the single playFocus
                        // requester is attached to whichever one is shown.
                        MovieActionButton(
                            text = "Play",
                            onClick = { onPlayClick(0L) },
                            modifier = Modifier.focusRequester(playFocus),
                            primary = true
                        )
                    }
                    // Membership and the busy flag come from the collected flows, and the toggle
                    // itself goes through MyListManager with this movie's id.
                    MyListButton(
                        isInMyList = movie.id in myListIds,
                        isBusy = movie.id in loadingIds,
                        onClick = { MyListManager.toggleMyList(movie.id) }
                    )
                }
            }
            // The heading and the row are both left out when no other movie shares a genre.
            if (related.isNotEmpty()) {
                Text(
                    text = "More Like This",
                    modifier = Modifier.padding(start = 48.dp, top = 24.dp),
                    color = AppColors.TextWhite,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // Each poster click hands the related Movie to the caller, which decides where to
                // go.
                TvLazyRow(contentPadding = PaddingValues(horizontal = 48.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    items(related) { other ->
                        MoviePosterCard(other.poster, other.name) { onRelatedMovieClick(other) }
                    }
                }
            }
        }
    }
}

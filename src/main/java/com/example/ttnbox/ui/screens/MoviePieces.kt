/*
 * Builds the shared pieces of the movie screens: the hero banner, action and My List buttons,
 * poster cards, grid rows for TV and phone, and the grid-item-to-Movie mapping. Every poster ends
 * in MoviePoster, which draws a 2:3 image above a one-line title. The TV row wraps it in a
 * focusable Surface, while the phone row uses a plain clickable Box. The buttons only forward
 * clicks, so the caller supplies My List state and the busy flag. The mapping fills what a grid
 * item lacks with empty director and actors and null fields.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.HeroItem
import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.data.model.MovieGenre
import com.example.ttnbox.ui.components.OptimizedBannerImage
import com.example.ttnbox.ui.components.OptimizedPosterImage

/**
 * The movies page's hero: the banner of [hero] with its title, facts and description, Play Now
 * and the My List toggle ([isBusy] while a toggle of this movie is under way).
 */
@Composable
fun ApiMoviesHeroBanner(
    hero: HeroItem,
    isInMyList: Boolean,
    isBusy: Boolean,
    onPlayNow: () -> Unit,
    onToggleMyList: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The height is fixed at 420 dp. The banner fills it, and the text column is centred
    // vertically at the left.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(420.dp)
            .testTag("MoviesHero")
    ) {
        OptimizedBannerImage(
            imageUrl = hero.displayBanner,
            contentDescription = hero.displayTitle,
            modifier = Modifier.fillMaxSize()
        )
        // Drawn over the banner: BgDark at the left fading to transparent, so the text keeps its
        // contrast.
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.horizontalGradient(listOf(AppColors.BgDark, Color.Transparent)))
        )
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 48.dp)
                .width(520.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = hero.displayTitle, color = AppColors.TextWhite, fontSize = 36.sp, fontWeight = FontWeight.Bold)
            // Genre entries with a null name are skipped, and a list left empty becomes null, so
            // no blank fact appears. Example: year 2021, no rating, and genres named Action and
            // null gives "2021  •  Action".
            val facts = listOfNotNull(
                hero.year?.toString(),
                hero.imdb_rating?.let { "IMDb $it" },
                hero.genres?.mapNotNull { it.name }?.takeIf { it.isNotEmpty() }?.joinToString(", ")
            )
            if (facts.isNotEmpty()) {
                Text(text = facts.joinToString("  •  "), color = AppColors.TextGrey, fontSize = 14.sp)
            }
            hero.description?.let {
                // Capped at three lines with an ellipsis, so a long description cannot push the
                // buttons out of the 420 dp box.
                Text(text = it, color = AppColors.TextWhite, fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Play Now goes straight to onPlayNow. What plays, and whether a detail screen is
                // skipped, is up to the caller.
                MovieActionButton(text = "Play Now", onClick = onPlayNow, primary = true)
                MyListButton(isInMyList = isInMyList, isBusy = isBusy, onClick = onToggleMyList)
            }
        }
    }
}

/** The My List toggle of a movie: its label tells the state, a click adds or removes. */
@Composable
internal fun MyListButton(isInMyList: Boolean, isBusy: Boolean, onClick: () -> Unit) {
    // Both states use the same non-primary style, so only the label changes. The testTag lets UI
    // tests find the toggle.
    MovieActionButton(
        text = if (isInMyList) "In My List" else "My List",
        // A toggle under way ignores further clicks (MyListManager would refuse them too).
        onClick = { if (!isBusy) onClick() },
        modifier = Modifier.testTag("MyListButton")
    )
}

/** A TV button (focusable and clickable); [primary] draws it in the accent colour. */
@Composable
internal fun MovieActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, primary: Boolean = false) {
    // One shape serves the clip and both borders, so the focus ring follows the 6 dp corners.
    val shape = RoundedCornerShape(6.dp)
    // When focused, every button turns white, scales to 1.05 and gains a 2 dp accent ring.
    // Unfocused, the border is zero-width and transparent.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (primary) AppColors.Accent else AppColors.BgHover,
            focusedContainerColor = AppColors.TextWhite
        ),
        scale = ClickableSurfaceDefaults.scale(1.05f),
        border = ClickableSurfaceDefaults.border(
            Border(BorderStroke(0.dp, Color.Transparent), shape),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.Accent), shape)
        )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            color = if (primary) Color.Black else AppColors.TextWhite,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** One row of the movies page on TV: [title] over a remote-friendly row of posters. */
@Composable
fun ApiMovieGridRow(
    title: String,
    items: List<GridItem>,
    onMovieClick: (GridItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Titles and rows share a 48 dp start inset, which lines them up with the hero's text column.
    Column(modifier = modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = title, modifier = Modifier.padding(start = 48.dp), color = AppColors.TextWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        TvLazyRow(contentPadding = PaddingValues(horizontal = 48.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each card hands its own GridItem back to onMovieClick, and the caller turns it into
            // navigation.
            items(items) { item ->
                MoviePosterCard(item.displayImage, item.displayName) { onMovieClick(item) }
            }
        }
    }
}

/** A movie poster with its title under it, focusable and clickable on TV. */
@Composable
internal fun MoviePosterCard(imageUrl: String?, title: String, widthDp: Int = 150, onClick: () -> Unit) {
    // Focus lifts the card from BgCard to BgHover and scales it by 1.08. The title sits inside the
    // surface, so it scales too.
    Surface(
        onClick = onClick,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        scale = ClickableSurfaceDefaults.scale(1.08f)
    ) {
        // widthDp defaults to 150, so TV grid rows and the detail screen's related row share one
        // poster size.
        MoviePoster(imageUrl, title, widthDp)
    }
}

/** One row of the movies page on a phone: smaller posters, touch scrolling. */
@Composable
fun MobileMovieGridRow(
    title: String,
    items: List<GridItem>,
    onMovieClick: (GridItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Phone layout: 16 dp insets, 10 dp gaps and 110 dp posters. With no Surface, these cards have
    // no focus colours or scaling.
    Column(modifier = modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = title, modifier = Modifier.padding(start = 16.dp), color = AppColors.TextWhite, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(items) { item ->
                Box(Modifier.clickable { onMovieClick(item) }) { MoviePoster(item.displayImage, item.displayName, 110) }
            }
        }
    }
}

/**
 * Lays out a fixed-width poster with a single ellipsised title line. The image height is 3/2 of
 * the width in integer maths: width 150 gives 225 dp, and width 110 gives 165 dp.
 */
@Composable
private fun MoviePoster(imageUrl: String?, title: String, widthDp: Int) {
    // The column's fixed width bounds the title, so its ellipsis falls at the poster's edge.
    Column(Modifier.width(widthDp.dp)) {
        OptimizedPosterImage(
            imageUrl = imageUrl,
            contentDescription = title,
            width = widthDp.dp,
            height = (widthDp * 3 / 2).dp
        )
        Text(
            text = title,
            modifier = Modifier.padding(6.dp),
            color = AppColors.TextWhite,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The movie a grid item stands for, with what the grid carries; the detail screen fetches the
 * rest (director, actors, subtitles) by its id.
 */
fun GridItem.toMovie(): Movie = Movie(
    id = id,
    name = displayName,
    description = description,
    year = year,
    poster = displayImage ?: "",
    banner = banner,
    director = "",
    actors = "",
    source_uri = null,
    subtitles = null,
    language_id = language?.id,
    created_at = null,
    updated_at = null,
    language = null,
    genres = genres?.mapNotNull { g -> g.id?.let { MovieGenre(it, g.name ?: "", null, null, null) } },
    imdb_rating = imdb_rating,
    duration = duration
)

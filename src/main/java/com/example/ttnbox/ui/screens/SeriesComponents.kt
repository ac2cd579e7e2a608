/*
 * Supplies the building blocks that the series and TV show screens assemble. Every poster and
 * episode card here is a SeriesShowTile: grid rows pass series posters into it, and episode cards
 * pass 16:9 thumbnails. A hero banner is SeriesBannerBox with SeriesHeroButton on top.
 * seriesMetaLine formats the year, rating and season facts shared by the hero, grid subtitles and
 * info sections. Functions prefixed Api and Legacy draw the same thing, the first from the series
 * details and the second from the series model, so a screen can fall back to the model when no
 * details arrived.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.example.ttnbox.R
import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.HeroItem
import com.example.ttnbox.data.model.SeriesDetails
import com.example.ttnbox.data.model.SeriesEpisode
import com.example.ttnbox.ui.components.OptimizedPosterImage
import com.example.ttnbox.ui.components.OptimizedThumbnailImage

/** A series entry of a page grid as the series model the screens pass on; it has no episodes. */
fun GridItem.toSeries(): Series = Series(
    id = id,
    name = displayName,
    description = description,
    poster = displayImage,
    year = year,
    rating = imdb_rating?.toString(),
    totalSeasons = total_seasons ?: 0,
    genre = genres?.mapNotNull { it.name }?.joinToString(", ")
)

/**
 * A focusable card of the series and TV show screens: an image of [imageWidth] x [imageHeight]
 * (a poster, or a 16:9 thumbnail when [thumbnail]) with [title] and an optional [subtitle] under
 * it. Focus grows it and outlines it in the accent colour.
 */
@Composable
internal fun SeriesShowTile(
    title: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    imageWidth: Dp = 150.dp,
    imageHeight: Dp = 225.dp,
    thumbnail: Boolean = false
) {
    // The surface is exactly as wide as the image, so the title and subtitle are cut to that
    // width. Unfocused, the border is a 0 dp transparent stroke with the same corner shape as the
    // focused border, so focus changes only the stroke, scale and colour.
    Surface(
        onClick = onClick,
        modifier = modifier.width(imageWidth),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.08f),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(8.dp)),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.Accent), RoundedCornerShape(8.dp))
        )
    ) {
        Column {
            // thumbnail picks the image component meant for episode stills; the poster component
            // is used otherwise.
            if (thumbnail) {
                OptimizedThumbnailImage(imageUrl, title, width = imageWidth, height = imageHeight)
            } else {
                OptimizedPosterImage(imageUrl, title, width = imageWidth, height = imageHeight)
            }
            // A single line with an ellipsis, so long titles never change the tile's height.
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 6.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle Text is drawn even when subtitle is null, as an empty string. A tile
            // without a subtitle therefore still reserves a line below the title. Up to two lines
            // are shown.
            Text(
                text = subtitle ?: "",
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 6.dp),
                color = AppColors.TextGrey,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** A hero banner button; [primary] is the accent-filled one. */
@Composable
internal fun SeriesHeroButton(text: String, onClick: () -> Unit, primary: Boolean) {
    // Primary is accent-filled and turns white on focus. The other button is translucent white
    // that brightens from 15% to 35% on focus.
    Surface(
        onClick = onClick,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(6.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (primary) AppColors.Accent else Color.White.copy(alpha = 0.15f),
            focusedContainerColor = if (primary) Color.White else Color.White.copy(alpha = 0.35f)
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        // Black text on the primary button stays readable on both its accent and its focused white
        // fill.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 10.dp),
            color = if (primary) Color.Black else Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The wide image of a hero banner, darkened towards its bottom-left corner where the text stands,
 * with [content] laid over it.
 */
@Composable
internal fun SeriesBannerBox(imageUrl: String?, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The banner has a fixed height of 400 dp, whatever the image's size. Crop scaling fills it.
    Box(modifier = modifier.fillMaxWidth().height(400.dp)) {
        // The placeholder poster is shown while the image loads and also when it fails or imageUrl
        // is null.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            placeholder = painterResource(R.drawable.placeholder_poster),
            error = painterResource(R.drawable.placeholder_poster)
        )
        // A vertical gradient fades the image into the page background along its whole bottom
        // edge, so the laid-over text keeps contrast.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.Transparent, AppColors.BgDark)))
        )
        // The 50 dp start padding matches the 50 dp start of the TV grid rows and info sections,
        // so the banner text lines up with them.
        Box(modifier = Modifier.align(Alignment.BottomStart).padding(start = 50.dp, end = 50.dp, bottom = 24.dp)) {
            content()
        }
    }
}

/** "2020 • ★ 7.9 • 2 Seasons", leaving out what is missing. */
internal fun seriesMetaLine(year: Int?, rating: String?, seasons: Int?): String = listOfNotNull(
    year?.toString(),
    rating?.takeIf { it.isNotBlank() }?.let { "★ $it" },
    seasons?.takeIf { it > 0 }?.let { if (it == 1) "1 Season" else "$it Seasons" }
).joinToString(" • ")

/**
 * The series page's hero: the current item of [heroItems] with Play and Details. A carousel shows
 * one dot per item; choosing a dot reports its index through [onHeroIndexChange].
 */
@Composable
fun ApiSeriesHeroBanner(
    heroItem: HeroItem,
    heroItems: List<HeroItem>,
    currentHeroIndex: Int,
    isCarousel: Boolean,
    onHeroIndexChange: (Int) -> Unit,
    onPlayClick: () -> Unit,
    onDetailsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The hero draws its banner image (displayBanner), not the poster used by the tiles.
    SeriesBannerBox(heroItem.displayBanner, modifier) {
        Column(modifier = Modifier.width(560.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("WEB SERIES", color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
            Text(heroItem.displayTitle, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black, maxLines = 2)
            // Rating and seasons drop out of the line when they are blank or zero; see
            // seriesMetaLine.
            Text(seriesMetaLine(heroItem.year, heroItem.imdb_rating, heroItem.total_seasons), color = AppColors.TextGrey, fontSize = 14.sp)
            // With no description, no line is added and the buttons move up.
            heroItem.description?.let {
                Text(it, color = Color(0xFFCCCCCC), fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SeriesHeroButton("Play", onPlayClick, primary = true)
                SeriesHeroButton("Details", onDetailsClick, primary = false)
            }
            // Dots appear only in carousel mode and only with two or more items; a single item
            // needs no picker.
            if (isCarousel && heroItems.size > 1) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The current dot is 10 dp and accent-coloured, the others 8 dp and grey. A
                    // click only reports the index, so the caller must pass it back as
                    // currentHeroIndex and heroItem for the banner to change.
                    heroItems.indices.forEach { index ->
                        Box(
                            modifier = Modifier
                                .size(if (index == currentHeroIndex) 10.dp else 8.dp)
                                .clip(CircleShape)
                                .background(if (index == currentHeroIndex) AppColors.Accent else AppColors.TextGrey)
                                .clickable { onHeroIndexChange(index) }
                        )
                    }
                }
            }
        }
    }
}

/** A titled row of series posters for the TV. */
@Composable
fun ApiSeriesGridRow(
    title: String,
    items: List<GridItem>,
    onSeriesClick: (GridItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(bottom = 24.dp)) {
        Text(title, modifier = Modifier.padding(start = 50.dp, bottom = 12.dp), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        TvLazyRow(contentPadding = PaddingValues(horizontal = 50.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Items are addressed by index into items.
            items(items.size) { index ->
                val item = items[index]
                // The subtitle carries no rating. For example, year 2020 with total_seasons 1
                // gives "2020 • 1 Season"; with total_seasons 0 or null it is just "2020".
                SeriesShowTile(
                    title = item.displayName,
                    imageUrl = item.displayImage,
                    onClick = { onSeriesClick(item) },
                    subtitle = seriesMetaLine(item.year, null, item.total_seasons)
                )
            }
        }
    }
}

/** A titled row of series posters for phones; a click hands on the series. */
@Composable
fun MobileSeriesGridRow(
    title: String,
    items: List<GridItem>,
    onSeriesClick: (Series) -> Unit,
    modifier: Modifier = Modifier
) {
    // Phone spacing and text are smaller than on TV, and this row shows no subtitle.
    Column(modifier = modifier.padding(bottom = 16.dp)) {
        Text(title, modifier = Modifier.padding(start = 16.dp, bottom = 8.dp), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each click converts the grid item with toSeries, so total_seasons null becomes 0 and
            // genres are joined with ", ".
            items(items) { item ->
                SeriesShowTile(
                    title = item.displayName,
                    imageUrl = item.displayImage,
                    onClick = { onSeriesClick(item.toSeries()) },
                    imageWidth = 110.dp,
                    imageHeight = 165.dp
                )
            }
        }
    }
}

/** Title, facts and description of a series, from its details. */
@Composable
fun ApiSeriesInfoSection(seriesDetails: SeriesDetails) {
    // The rating is turned into text with toString before formatting. A null rating simply drops
    // out.
    SeriesInfoBlock(
        name = seriesDetails.name,
        meta = seriesMetaLine(seriesDetails.year, seriesDetails.imdbRating?.toString(), seriesDetails.totalSeasons),
        description = seriesDetails.description
    )
}

/** Title, facts and description of a series from the series model, when no details came. */
@Composable
fun LegacySeriesInfoSection(series: Series) {
    // The genre is appended after the meta facts. The filter drops whichever part is empty, so
    // there is never a dangling " • ". For example, no year, no rating, 0 seasons and genre
    // "Drama" gives "Drama"; year 2019 with 2 seasons gives "2019 • 2 Seasons • Drama".
    SeriesInfoBlock(
        name = series.name,
        meta = listOf(seriesMetaLine(series.year, series.rating, series.totalSeasons), series.genre ?: "")
            .filter { it.isNotEmpty() }.joinToString(" • "),
        description = series.description
    )
}

/**
 * Shared layout for both info sections, which differ only in how they build meta.
 */
@Composable
private fun SeriesInfoBlock(name: String, meta: String, description: String?) {
    // The 60 dp top padding leaves room above the title, since this block opens the page.
    Column(modifier = Modifier.padding(start = 50.dp, end = 50.dp, top = 60.dp, bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("WEB SERIES", color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
        Text(name, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black, maxLines = 2)
        Text(meta, color = AppColors.TextGrey, fontSize = 14.sp)
        description?.let {
            // The description is limited to 640 dp width and four lines, ending in an ellipsis.
            Text(it, modifier = Modifier.width(640.dp), color = Color(0xFFCCCCCC), fontSize = 15.sp, lineHeight = 22.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The cast line of a series; [actors] is comma-separated. */
@Composable
fun CastSection(actors: String) {
    // The cast section ends the page, hence the larger 40 dp bottom padding.
    Column(modifier = Modifier.padding(start = 50.dp, end = 50.dp, bottom = 40.dp)) {
        Text("Cast", modifier = Modifier.padding(bottom = 8.dp), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The actors string is shown as passed, without being split.
        Text(actors, color = AppColors.TextGrey, fontSize = 14.sp)
    }
}

/** One season tab: "Season 2 (3)"; the selected one is accent-filled. */
@Composable
fun SeasonTab(seasonName: String, episodeCount: Int?, isSelected: Boolean, onSelect: () -> Unit) {
    Surface(
        onClick = onSelect,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(20.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (isSelected) AppColors.Accent else AppColors.BgCard,
            focusedContainerColor = if (isSelected) Color.White else AppColors.BgHover
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f)
    ) {
        // A null episodeCount leaves only the season name, e.g. "Season 2".
        Text(
            text = seasonName + (episodeCount?.let { " ($it)" } ?: ""),
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
            color = if (isSelected) Color.Black else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** An episode of the series model. */
@Composable
fun LegacyEpisodeCard(episode: Episode, onClick: () -> Unit) {
    // The title is built as "E<number>. <title>". For a generated placeholder this gives "E1.
    // Episode 1", with an empty duration subtitle and an empty thumbnail. 240 x 135 is a 16:9
    // frame.
    SeriesShowTile(
        title = "E${episode.episodeNumber}. ${episode.title}",
        imageUrl = episode.thumbnail,
        onClick = onClick,
        subtitle = episode.duration,
        imageWidth = 240.dp,
        imageHeight = 135.dp,
        thumbnail = true
    )
}

/** An episode from the series details: "E2. Name", its duration and description. */
@Composable
fun ApiEpisodeCard(episode: SeriesEpisode, onClick: () -> Unit) {
    // The subtitle is the duration text and the description joined with " • ". Empty parts are
    // dropped, so a null description leaves only the duration, and with both missing the subtitle
    // is empty.
    SeriesShowTile(
        title = episode.displayTitle,
        imageUrl = episode.thumbnail,
        onClick = onClick,
        subtitle = listOf(episode.getDurationText(), episode.description ?: "").filter { it.isNotEmpty() }.joinToString(" • "),
        imageWidth = 240.dp,
        imageHeight = 135.dp,
        thumbnail = true
    )
}

/** An episode of the series details in an episode row; a click plays it. */
@Composable
fun EpisodeItem(episode: SeriesEpisode, onPlayEpisode: (SeriesEpisode) -> Unit) {
    // Binds the episode into a no-argument click, so ApiEpisodeCard itself needs no knowledge of
    // playback.
    ApiEpisodeCard(episode) { onPlayEpisode(episode) }
}

/** An episode of the series model in an episode row; a click plays it. */
@Composable
fun LegacyEpisodeItem(episode: Episode, onPlayLegacyEpisode: (Episode) -> Unit) {
    // Binds the series-model episode into a no-argument click, so LegacyEpisodeCard itself needs
    // no knowledge of playback.
    LegacyEpisodeCard(episode) { onPlayLegacyEpisode(episode) }
}

/**
 * Stand-in episodes "Episode 1".."Episode 8" of season [seasonNumber], for a series whose model
 * lists none of that season. Their ids are 0, so nothing plays them as real episodes.
 */
fun generatePlaceholderEpisodes(seasonNumber: Int): List<Episode> = (1..8).map { number ->
    Episode(
        id = 0,
        seasonNumber = seasonNumber,
        episodeNumber = number,
        title = "Episode $number",
        description = null,
        duration = "",
        releaseDate = null,
        thumbnail = ""
    )
}

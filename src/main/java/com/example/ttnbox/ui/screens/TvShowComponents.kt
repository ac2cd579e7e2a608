package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.TvShowDetails
import com.example.ttnbox.data.model.TvShowEpisodeApi
import com.example.ttnbox.data.model.TvShowGridItem
import com.example.ttnbox.data.model.TvShowHeroItem
import com.example.ttnbox.data.model.TvShowSeasonApi

/** A hero entry of the TV shows page as the show model the page's hero passes on. */
fun TvShowHeroItem.toTvShow(): TvShow = TvShow(
    id = id,
    name = displayTitle,
    description = description,
    poster = poster ?: "",
    banner = displayBanner,
    year = year,
    rating = imdbRating,
    totalSeasons = totalSeasons ?: 0,
    channel = channel,
    genre = genre ?: genres?.joinToString(", "),
    airTime = airTime
)

/** A season of the show details as the season model of the season tabs and episode header. */
fun TvShowSeasonApi.toTvShowSeason(): TvShowSeason = TvShowSeason(
    id = id,
    seasonNumber = seasonNumber,
    name = displayName,
    episodeCount = episodeCount ?: episodes?.size ?: 0,
    poster = poster,
    episodes = episodes?.map {
        TvShowEpisode(
            id = it.id, episodeNumber = it.episodeNumber, episodeCode = it.episodeCode, title = it.name,
            description = it.description, duration = it.duration ?: 0, airDate = it.airDate,
            thumbnail = it.thumbnail, subtitles = it.subtitles
        )
    } ?: emptyList()
)

/** The TV show details as the arguments of [TvShowInfoItem]; missing values are empty. */
internal fun tvShowInfoItem(details: TvShowDetails?, show: TvShow?) = TvShowInfoItem(
    displayName = details?.name ?: show?.name ?: "",
    displayDescription = details?.description ?: show?.description ?: "",
    displayYear = details?.year ?: show?.year,
    displayRating = details?.imdbRating ?: show?.rating ?: "",
    displayTotalSeasons = details?.totalSeasons ?: show?.totalSeasons ?: 0,
    displayChannel = details?.channel ?: show?.channel ?: "",
    displayAirTime = details?.airTime ?: show?.airTime ?: "",
    displayGenre = details?.getGenresText() ?: show?.genre ?: "",
    displayDirector = details?.director ?: "",
    displayActors = details?.actors ?: ""
)

/**
 * The TV shows page's hero: [show] with Play and Details, and its place among the [heroCount]
 * hero shows.
 */
@Composable
fun TvShowHeroBanner(
    show: TvShow,
    heroCount: Int,
    currentIndex: Int,
    onPlayClick: () -> Unit,
    onDetailsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SeriesBannerBox(show.banner ?: show.poster, modifier) {
        Column(modifier = Modifier.width(560.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("TV SHOW", color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
            Text(show.name, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black, maxLines = 2)
            Text(
                listOf(seriesMetaLine(show.year, show.rating, show.totalSeasons), listOfNotNull(show.channel, show.airTime).joinToString(" "))
                    .filter { it.isNotEmpty() }.joinToString(" • "),
                color = AppColors.TextGrey,
                fontSize = 14.sp
            )
            show.description?.let {
                Text(it, color = Color(0xFFCCCCCC), fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SeriesHeroButton("Play", onPlayClick, primary = true)
                SeriesHeroButton("Details", onDetailsClick, primary = false)
            }
            if (heroCount > 1) {
                Text("${currentIndex + 1} / $heroCount", color = AppColors.TextGrey, fontSize = 12.sp)
            }
        }
    }
}

/** A titled row of TV show posters. */
@Composable
fun ApiTvShowGridRow(
    title: String,
    items: List<TvShowGridItem>,
    onShowClick: (TvShowGridItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(bottom = 24.dp)) {
        Text(title, modifier = Modifier.padding(start = 50.dp, bottom = 12.dp), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        TvLazyRow(contentPadding = PaddingValues(horizontal = 50.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            items(items.size) { index -> ApiTvShowGridRowItem(items, onShowClick)(this, index) }
        }
    }
}

/** A TV show poster with its name, and its channel or year under it. */
@Composable
fun ApiTvShowPosterCard(item: TvShowGridItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    SeriesShowTile(
        title = item.displayName,
        imageUrl = item.displayImage,
        onClick = onClick,
        modifier = modifier,
        subtitle = item.channel ?: item.year?.toString()
    )
}

/**
 * Name, facts, description, channel and air time of a TV show, then its director and cast lines.
 * Empty values are left out.
 */
@Composable
fun TvShowInfoSectionNew(
    showName: String,
    description: String,
    releaseYear: Int?,
    ageRestriction: String,
    totalSeasons: Int,
    channelName: String,
    showTime: String,
    genre: String,
    director: String,
    actors: String
) {
    Column(modifier = Modifier.padding(horizontal = 50.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("TV SHOW", color = AppColors.Accent, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
        Text(showName, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black, maxLines = 2)
        Text(
            listOf(seriesMetaLine(releaseYear, ageRestriction, totalSeasons), genre).filter { it.isNotEmpty() }.joinToString(" • "),
            color = AppColors.TextGrey,
            fontSize = 14.sp
        )
        if (channelName.isNotEmpty() || showTime.isNotEmpty()) {
            Text(listOf(channelName, showTime).filter { it.isNotEmpty() }.joinToString(" • "), color = AppColors.Accent, fontSize = 14.sp)
        }
        if (description.isNotEmpty()) {
            Text(description, modifier = Modifier.width(640.dp), color = Color(0xFFCCCCCC), fontSize = 15.sp, lineHeight = 22.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
        }
    }
    DirectorAndActorsContent(director.ifEmpty { null }, actors.ifEmpty { null })(SeriesTvColumnScope)
}

/** A season tab of a TV show: "Season 1 (2)"; the selected one is accent-filled. */
@Composable
fun TvShowSeasonTab(seasonName: String, episodesCount: Int, isSelected: Boolean, onClick: () -> Unit) {
    SeasonTab(seasonName, episodesCount, isSelected, onClick)
}

/** An episode from the show details: "S01E02: Name", its duration and air date. */
@Composable
fun ApiEpisodeCard(episode: TvShowEpisodeApi, onClick: () -> Unit) {
    SeriesShowTile(
        title = episode.displayTitle,
        imageUrl = episode.thumbnail,
        onClick = onClick,
        subtitle = listOfNotNull(episode.getDurationText().ifEmpty { null }, episode.airDate).joinToString(" • "),
        imageWidth = 240.dp,
        imageHeight = 135.dp,
        thumbnail = true
    )
}

/** An episode of the show model: "E2. Title" and its air date. */
@Composable
fun EpisodeCard(episode: TvShowEpisode, onClick: () -> Unit) {
    SeriesShowTile(
        title = "E${episode.episodeNumber}. ${episode.title}",
        imageUrl = episode.thumbnail,
        onClick = onClick,
        subtitle = episode.airDate,
        imageWidth = 240.dp,
        imageHeight = 135.dp,
        thumbnail = true
    )
}

/** An episode from the show details on a phone. */
@Composable
fun MobileTvEpisodeCard(apiEpisode: TvShowEpisodeApi, onClick: () -> Unit) {
    SeriesShowTile(apiEpisode.displayTitle, apiEpisode.thumbnail, onClick, subtitle = apiEpisode.getDurationText(), imageWidth = 180.dp, imageHeight = 101.dp, thumbnail = true)
}

/** An episode of the show model on a phone. */
@Composable
fun MobileTvEpisodeCard(episode: TvShowEpisode, onClick: () -> Unit) {
    SeriesShowTile("E${episode.episodeNumber}. ${episode.title}", episode.thumbnail, onClick, subtitle = episode.airDate, imageWidth = 180.dp, imageHeight = 101.dp, thumbnail = true)
}

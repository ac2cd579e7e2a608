package com.example.ttnbox.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import com.example.ttnbox.data.model.ContentGrid
import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.data.model.WatchProgress
import com.example.ttnbox.ui.components.OptimizedBannerImage
import com.example.ttnbox.ui.components.OptimizedPosterImage
import com.example.ttnbox.ui.components.OptimizedThumbnailImage

// The cards and section pieces of the home page (also used by the other screens' rows). Images
// load through the OptimizedImage components, which show placeholder_poster while loading and
// on failure.

private val CardShape = RoundedCornerShape(8.dp)

/** Heading above a row of the home page. */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier.padding(start = 40.dp, top = 16.dp, bottom = 8.dp),
        color = AppColors.TextWhite,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/** A card that takes D-pad focus (accent border, slight zoom) and is clicked with the remote or a tap. */
@Composable
internal fun FocusCard(
    onClick: () -> Unit,
    width: Dp,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier.width(width),
        shape = ClickableSurfaceDefaults.shape(CardShape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = AppColors.BgCard,
            focusedContainerColor = AppColors.BgHover
        ),
        scale = ClickableSurfaceDefaults.scale(1.05f),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(0.dp, Color.Transparent), CardShape),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.Accent), CardShape)
        ),
        content = content
    )
}

/** The title (and optional subtitle) under a card's image. */
@Composable
internal fun CardCaption(title: String, subtitle: String? = null) {
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
        Text(
            text = title,
            color = AppColors.TextWhite,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        if (subtitle != null) {
            Text(text = subtitle, color = AppColors.TextGrey, fontSize = 11.sp, maxLines = 1)
        }
    }
}

/** A poster (2:3) with its title. */
@Composable
fun PosterCard(title: String, imageUrl: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FocusCard(onClick = onClick, width = 130.dp, modifier = modifier) {
        Column {
            OptimizedPosterImage(imageUrl, title, width = 130.dp, height = 195.dp, cornerRadius = 0.dp)
            CardCaption(title)
        }
    }
}

/** A tall portrait card, as in the trending row. */
@Composable
fun PortraitCard(title: String, imageUrl: String?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FocusCard(onClick = onClick, width = 160.dp, modifier = modifier) {
        Column {
            OptimizedPosterImage(imageUrl, title, width = 160.dp, height = 240.dp, cornerRadius = 0.dp)
            CardCaption(title)
        }
    }
}

/** A 16:9 card with a title and a subtitle. */
@Composable
fun WideCard(
    title: String,
    subtitle: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    FocusCard(onClick = onClick, width = 240.dp, modifier = modifier) {
        Column {
            OptimizedThumbnailImage(imageUrl, title, width = 240.dp, height = 135.dp, cornerRadius = 0.dp)
            CardCaption(title, subtitle)
        }
    }
}

/** A live TV category: its image, when there is one, under its name. */
@Composable
fun CategoryCard(title: String, imageUrl: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FocusCard(onClick = onClick, width = 200.dp, modifier = modifier.height(100.dp)) {
        if (imageUrl.isNotEmpty()) {
            OptimizedThumbnailImage(imageUrl, null, width = 200.dp, height = 100.dp, cornerRadius = 0.dp)
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center).padding(8.dp),
            color = AppColors.TextWhite,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2
        )
    }
}

/**
 * The image of a live TV category. No category art comes with the app or from the service, so
 * every category gets the empty URL and [CategoryCard] shows just its name.
 */
fun getCategoryImage(name: String): String = ""

/**
 * The categories row's own entry, shown when none were loaded from the service: all channels
 * (category id 0 stands for all channels on the category screen).
 */
internal val liveTvCategories: List<LiveTvCategory> =
    listOf(LiveTvCategory(0, "All Channels", getCategoryImage("All Channels")))

/** An item with saved progress: its image, title, what is left, and how far it was watched. */
@Composable
fun ContinueWatchingCard(progress: WatchProgress, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.width(240.dp)) {
        WideCard(
            title = progress.displayTitle,
            subtitle = progress.remainingTime,
            imageUrl = progress.backdropUrl.ifEmpty { progress.posterUrl },
            onClick = onClick
        )
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth()
                .height(3.dp)
                .background(AppColors.BgHover)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.percentage.coerceIn(0, 100) / 100f)
                    .height(3.dp)
                    .background(AppColors.AccentRed)
            )
        }
    }
}

/** One item of a home page grid: its poster (or logo) and name. */
@Composable
fun ApiGridItemCard(item: GridItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    PosterCard(item.displayName, item.displayImage, onClick, modifier)
}

/** One grid of the service's home page: its title and a row of its items. */
@Composable
fun ApiGridSection(grid: ContentGrid, onItemClick: (GridItem) -> Unit, modifier: Modifier = Modifier) {
    val items = grid.items ?: emptyList()
    Column(modifier = modifier) {
        SectionTitle(grid.title ?: "")
        TvLazyRow(
            contentPadding = PaddingValues(horizontal = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(bottom = 10.dp)
        ) {
            items(items.size) { index -> ApiGridItemContent(items, onItemClick)(this, index) }
        }
    }
}

/**
 * The large banner at the top of the home page: the item's banner, title and description, a
 * play button ([onClick]) and the My List toggle.
 */
@Composable
fun HeroBanner(
    item: FeaturedContentResponse,
    isInMyList: Boolean,
    isMyListLoading: Boolean,
    onClick: () -> Unit,
    onToggleMyList: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth().height(HeroHeight)) {
        OptimizedBannerImage(item.displayBanner, item.displayTitle, Modifier.fillMaxSize())
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.Transparent, AppColors.BgDark)))
        )
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(start = 40.dp, bottom = 24.dp, end = 40.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = item.displayTitle,
                color = AppColors.TextWhite,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (item.description.isNotEmpty()) {
                Text(
                    text = item.description,
                    color = AppColors.TextGrey,
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                HeroButton(onClick = onClick, highlighted = true) {
                    Text(
                        text = "▶ Play",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                HeroButton(onClick = onToggleMyList, highlighted = false) {
                    with(HeroBannerContent(isInMyList, isMyListLoading)) { Content() }
                }
            }
        }
    }
}

@Composable
private fun HeroButton(onClick: () -> Unit, highlighted: Boolean, content: @Composable BoxScope.() -> Unit) {
    val shape = RoundedCornerShape(6.dp)
    Surface(
        onClick = onClick,
        shape = ClickableSurfaceDefaults.shape(shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (highlighted) AppColors.Accent else AppColors.BgHover,
            focusedContainerColor = if (highlighted) Color.White else AppColors.BgCard
        ),
        scale = ClickableSurfaceDefaults.scale(1.05f),
        content = content
    )
}

/** The hero's place while the home page has no featured items yet. */
@Composable
fun HeroBannerPlaceholder(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().height(HeroHeight).background(AppColors.BgCard))
}

private val HeroHeight = 320.dp

package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Text
import com.example.ttnbox.ui.components.OptimizedLogoImage
import com.example.ttnbox.ui.components.OptimizedPosterImage

// The rows and cards of the search results: carousels on TV, smaller rows on phones.

/** A search result row on TV: its title and a carousel of channel or poster cards. */
@Composable
fun ResultCarouselRow(
    title: String,
    items: List<SearchResultItem>,
    isChannel: Boolean,
    onItemClick: (SearchResultItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(bottom = 16.dp)) {
        ResultRowTitle(title)
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(items.size) { index -> ResultCarouselItemContent(items, isChannel, onItemClick).invoke(this, index) }
        }
    }
}

/** A search result row on a phone: its title and a row of small cards. */
@Composable
fun MobileResultRow(
    title: String,
    items: List<SearchResultItem>,
    isChannel: Boolean,
    onItemClick: (SearchResultItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(bottom = 12.dp)) {
        ResultRowTitle(title, Modifier.padding(horizontal = 16.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(items.size) { index -> MobileResultItemContent(items, isChannel, onItemClick)(this, index) }
        }
    }
}

@Composable
private fun ResultRowTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier.padding(bottom = 8.dp),
        color = AppColors.TextWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/** A channel result: its logo and name. */
@Composable
fun ChannelCard(item: SearchResultItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FocusCard(onClick = onClick, width = 150.dp, modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
            OptimizedLogoImage(item.logo ?: item.imageUrl, item.title, Modifier.padding(top = 12.dp), size = 72.dp)
            CardCaption(item.title)
        }
    }
}

/** A movie, series or TV-show result: its poster and title. */
@Composable
fun PosterCard(item: SearchResultItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    PosterCard(item.title, item.imageUrl, onClick, modifier)
}

/** The phone's smaller card for a result: a logo for a channel, a poster otherwise. */
@Composable
fun MobileSearchCard(result: SearchResultItem, isChannel: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FocusCard(onClick = onClick, width = 100.dp, modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (isChannel) {
                OptimizedLogoImage(result.logo ?: result.imageUrl, result.title, Modifier.padding(top = 8.dp), size = 56.dp)
            } else {
                OptimizedPosterImage(result.imageUrl, result.title, width = 100.dp, height = 150.dp, cornerRadius = 0.dp)
            }
            CardCaption(result.title)
        }
    }
}

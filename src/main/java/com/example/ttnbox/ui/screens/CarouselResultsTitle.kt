package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

/** Title item above the carousel results. */
internal fun carouselResultsTitle(searchQuery: String, hasResults: Boolean): @Composable TvLazyListItemScope.() -> Unit = {
    Text(
        text = if (searchQuery.isEmpty()) "Recommended"
        else if (!hasResults) "No Results Found"
        else "Results for \"$searchQuery\"",
        modifier = Modifier.padding(bottom = 8.dp),
        color = AppColors.TextGrey,
        fontSize = 13.sp
    )
}

/*
 * Builds a lazy-list item that shows a search icon above a message quoting the query, centered in
 * a full-width box of fixed 200dp height, so the empty state keeps its size whatever the message
 * length.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R

/** Placeholder item shown when the query has no results. */
internal fun carouselNoResults(searchQuery: String): @Composable TvLazyListItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().height(200.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Column centers the icon and the text horizontally, while the Box's alignment centers
        // the whole column vertically.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon is only decorative, so it has no contentDescription; its tint is the grey
            // text colour at 40% alpha, which makes the message stand out.
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = AppColors.TextGrey.copy(alpha = 0.4f)
            )
            // An 8dp gap separates the icon from the message.
            Spacer(Modifier.height(8.dp))
            // The query is inserted as given between quotes, so an empty query shows an empty pair
            // of quotes.
            Text(
                text = "No results for \"$searchQuery\"",
                color = AppColors.TextGrey,
                fontSize = 13.sp
            )
        }
    }
}

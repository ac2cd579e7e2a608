/*
 * Renders the grid item at a given index as an ApiGridItemCard that passes clicks to onItemClick.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.GridItem

class ApiGridItemContent(private val items: List<GridItem>, private val onItemClick: (GridItem) -> Unit) {
  @Composable
  operator fun invoke(scope: TvLazyListItemScope, index: Int) {
    val item = items[index]
    // The click reports the item read at this composition, not a later lookup by index.
    ApiGridItemCard(item, onClick = {
      onItemClick(item)
    })
  }
}

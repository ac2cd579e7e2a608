/*
 * Renders the WatchProgress at a given index as a ContinueWatchingCard whose click hands that same
 * entry to onItemClick.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.WatchProgress

class ContinueWatchingItemContent(private val items: List<WatchProgress>,
                                  private val onItemClick: (WatchProgress) -> Unit) {
  @Composable
  operator fun invoke(scope: TvLazyListItemScope, index: Int) {
    // Read once per composition, and the click lambda below captures this entry.
    val item = items[index]
    ContinueWatchingCard(item, onClick = {
      onItemClick(item)
    })
  }
}

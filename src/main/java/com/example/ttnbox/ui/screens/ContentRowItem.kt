/*
 * Wraps a fixed composable so it can be invoked as a row item, with the list item scope left
 * unread.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class ContentRowItem(private val content: @Composable () -> Unit) {
  @Composable
  operator fun invoke(scope: TvLazyListItemScope) {
    content()
  }
}

/*
 * Builds the card for one fallback live TV category, chosen by index. Each element is cast to
 * LiveTvCategory, so an element of any other type throws ClassCastException. The click handler is
 * remembered for each callback and category pair and reused across recompositions.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/** Card for one of the built-in live TV categories. */
internal class LiveCategoryItemContent(
    private val items: List<Any?>,
    private val onCategoryClick: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val category = items[index] as LiveTvCategory
        val onClick = remember(onCategoryClick, category) { LiveTvCategoryClickHandler(onCategoryClick, category) }
        CategoryCard(category.name, category.imageUrl, onClick)
    }
}

/*
 * Renders the live TV categories heading above a horizontal TV row of category cards. Each card is
 * drawn by a per-index content class that is called with the item scope and index and reads its
 * data by position. Loaded categories use CategoryItemContent, and the fallback list uses
 * LiveCategoryItemContent.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.example.ttnbox.data.model.CategoryResponse

/** Live TV categories row; falls back to the built-in categories when none were loaded. */
internal class CategoriesRowSection(
    private val categories: List<CategoryResponse>,
    private val onCategoryClick: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        SectionTitle("Live TV Categories")
        TvLazyRow(
            modifier = Modifier.padding(bottom = 10.dp),
            contentPadding = PaddingValues(horizontal = 40.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Item keys are category ids, so ids must be unique within the row, because a lazy
            // list does not accept duplicate keys.
            if (categories.isNotEmpty()) {
                items(
                    count = categories.size,
                    key = { categories[it].id },
                    contentType = { null },
                    itemContent = { index -> CategoryItemContent(categories, onCategoryClick)(this, index) },
                )
            } else {
                // Fallback cards go through LiveCategoryItemContent, which casts each element to
                // LiveTvCategory.
                items(
                    count = liveTvCategories.size,
                    key = { liveTvCategories[it].id },
                    contentType = { null },
                    itemContent = { index -> LiveCategoryItemContent(liveTvCategories, onCategoryClick)(this, index) },
                )
            }
        }
    }
}

/*
 * Renders the category at a given list index as a card, with its image looked up from the category
 * name.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.CategoryResponse

class CategoryItemContent(
    private val items: List<CategoryResponse>,
    private val onCategoryClick: (Int, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val category = items[index]
        // The click handler is remembered per callback and category, so recomposition reuses it
        // until either key changes.
        CategoryCard(
            title = category.name,
            imageUrl = getCategoryImage(category.name),
            onClick = remember(onCategoryClick, category) { CategoryClickHandler(onCategoryClick, category) }
        )
    }
}

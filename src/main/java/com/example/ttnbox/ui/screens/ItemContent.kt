/*
 * Shows the category at a given index as a MobileFilterChip. Callers must call it from the row's
 * items lambda, passing the current scope and index.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.ttnbox.data.model.CategoryResponse

/**
 * One chip of the category filter row. Called from the row's items lambda as
 * `ItemContent(...)(this, index)`.
 */
class ItemContent(
    private val items: List<CategoryResponse>,
    private val selectedCategoryId: Int?,
    private val onCategorySelected: (CategoryResponse) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for the same list the row was built from, or this lookup throws.
        val category = items[index]
        // The chip is selected only when its id equals a non-null selectedCategoryId. A null
        // selectedCategoryId leaves every chip unselected. The click lambda is remembered per
        // callback and category, so it is rebuilt only when either changes.
        com.example.ttnbox.ui.screens.MobileFilterChip(
            category.name,
            selectedCategoryId != null && selectedCategoryId == category.id,
            remember(onCategorySelected, category) { { onCategorySelected(category) } }
        )
    }
}

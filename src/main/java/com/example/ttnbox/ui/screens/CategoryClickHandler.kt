/*
 * Binds a category to a callback; invoking it passes the category's id and name.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.CategoryResponse

class CategoryClickHandler(
    private val onCategoryClick: (Int, String) -> Unit,
    private val category: CategoryResponse
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(category.id, category.name)
    }
}

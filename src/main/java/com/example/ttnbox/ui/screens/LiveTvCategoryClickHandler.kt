/*
 * Invoking passes this live TV category's id and name to the stored callback.
 */
package com.example.ttnbox.ui.screens

internal class LiveTvCategoryClickHandler(
    private val onCategoryClick: (Int, String) -> Unit,
    private val category: LiveTvCategory
) : () -> Unit {
    override fun invoke() {
        onCategoryClick(category.id, category.name)
    }
}

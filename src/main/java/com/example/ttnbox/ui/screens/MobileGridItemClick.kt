/*
 * Binds a grid item to a click callback as a no-argument action that reports that item.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.GridItem

internal class MobileGridItemClick(
    private val onItemClick: (GridItem) -> Unit,
    private val item: GridItem
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}

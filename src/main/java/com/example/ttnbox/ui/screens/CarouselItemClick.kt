/*
 * Binds one search result to onItemClick so that calling it needs no argument.
 */
package com.example.ttnbox.ui.screens

class CarouselItemClick(
    private val onItemClick: (SearchResultItem) -> Unit,
    private val result: SearchResultItem
) : Function0<Unit> {
    override fun invoke() { onItemClick(result) }
}

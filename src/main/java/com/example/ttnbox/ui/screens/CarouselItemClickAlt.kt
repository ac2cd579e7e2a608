/*
 * Holds a search result and its click handler, and forwards the result when invoked.
 */
package com.example.ttnbox.ui.screens

class CarouselItemClickAlt(
    private val onItemClick: (SearchResultItem) -> Unit,
    private val result: SearchResultItem
) : Function0<Unit> {
    override fun invoke() { onItemClick(result) }
}

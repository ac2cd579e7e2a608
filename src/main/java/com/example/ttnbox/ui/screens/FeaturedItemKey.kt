/*
 * Maps a list index to an item key by applying the key function to that item.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.FeaturedContentResponse

internal class FeaturedItemKey(
    private val key: (FeaturedContentResponse) -> Any,
    private val items: List<FeaturedContentResponse>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

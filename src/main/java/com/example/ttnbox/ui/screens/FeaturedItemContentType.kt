/*
 * Maps a list index to a content type by applying the given function to the item at that index.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.FeaturedContentResponse

internal class FeaturedItemContentType(
    private val contentType: (FeaturedContentResponse) -> Any?,
    private val items: List<FeaturedContentResponse>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

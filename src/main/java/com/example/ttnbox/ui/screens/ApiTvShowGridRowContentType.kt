/*
 * Maps an index to the content type contentType computes for the item there.
 */
package com.example.ttnbox.ui.screens

internal class ApiTvShowGridRowContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}

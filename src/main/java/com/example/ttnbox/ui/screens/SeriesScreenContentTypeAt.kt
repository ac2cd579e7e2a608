/*
 * Turns a per-item content-type function into one that takes a list index.
 */
package com.example.ttnbox.ui.screens

private fun SeriesScreenContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>) =
    { index: Int -> contentType(items[index]) }

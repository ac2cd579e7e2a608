/*
 * Wraps a per-item contentType function into a lookup by list index.
 */
package com.example.ttnbox.ui.screens

internal fun MoviesScreenFullContentTypeLambda(contentType: (Any?) -> Any?, items: List<*>): (Int) -> Any? {
    return { index: Int -> contentType(items[index]) }
}

/*
 * Turns a per-item key function into one that takes a list index.
 */
package com.example.ttnbox.ui.screens

private fun SeriesScreenKeyAt(key: (Any?) -> Any?, items: List<Any?>) =
    { index: Int -> key(items[index]) }

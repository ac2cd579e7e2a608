/*
 * Returns a key function that gives null for every item.
 */
package com.example.ttnbox.ui.screens

private fun SeriesScreenNullKey() = { _: Any? -> null }

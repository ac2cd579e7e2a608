/*
 * Supplies a key function that returns null for every item.
 */
package com.example.ttnbox.ui.screens

internal fun MoviesScreenFullNullKey(): (Any?) -> Any? {
    return { null }
}

package com.example.ttnbox.ui.screens

// Maps a list index to the key of the item at that index.
internal fun MoviesScreenFullKeyLambda(key: (Any?) -> Any?, items: List<*>): (Int) -> Any? {
    // index must be within items, or the lookup throws.
    return { index -> key(items[index]) }
}

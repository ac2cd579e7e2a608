/*
 * Looks up the key of the episode at a list index.
 */
package com.example.ttnbox.ui.screens

private class LegacyEpisodeKey(
    private val key: (Episode) -> Any,
    private val items: List<Episode>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

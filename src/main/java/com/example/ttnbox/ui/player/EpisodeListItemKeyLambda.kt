package com.example.ttnbox.ui.player

// Maps an item index to its key for the episode list.
class EpisodeListItemKeyLambda<T>(
    val key: (Int, T) -> Any,
    val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // Throws for an index outside items; key receives both index and item.
        return key(index, items[index])
    }
}

package com.example.ttnbox.ui.player

// Content type of an episode list item; items share no content type.
class EpisodeListItemContentTypeLambda(
    val items: List<*>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Throws for an index outside items, matching the key lambda.
        items[index]
        return null
    }
}

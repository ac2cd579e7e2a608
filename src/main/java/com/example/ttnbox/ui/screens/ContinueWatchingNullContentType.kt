package com.example.ttnbox.ui.screens

// Every item in the row has no content type.
object ContinueWatchingNullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for any item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

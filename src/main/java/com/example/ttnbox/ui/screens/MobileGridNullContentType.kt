package com.example.ttnbox.ui.screens

// Every mobile grid item has no content type.
object MobileGridNullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for any item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

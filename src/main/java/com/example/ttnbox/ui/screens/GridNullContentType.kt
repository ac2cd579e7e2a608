package com.example.ttnbox.ui.screens

// Every grid section has no content type.
object GridNullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for any section, so all sections share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

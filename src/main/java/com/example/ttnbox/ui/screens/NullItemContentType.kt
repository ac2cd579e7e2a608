/*
 * Returns null as the content type for any item given.
 */
package com.example.ttnbox.ui.screens

object NullItemContentType : (Any?) -> Any? {
    override operator fun invoke(it: Any?): Any? {
        return null
    }
}

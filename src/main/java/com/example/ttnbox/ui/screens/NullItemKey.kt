/*
 * Returns null as the key for any item given.
 */
package com.example.ttnbox.ui.screens

object NullItemKey : (Any?) -> Any? {
    override operator fun invoke(it: Any?): Any? {
        return null
    }
}

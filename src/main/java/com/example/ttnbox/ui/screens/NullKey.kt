/*
 * A key function that ignores its item and always returns null.
 */
package com.example.ttnbox.ui.screens

private object NullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * A content-type function that ignores its item and always returns null.
 */
package com.example.ttnbox.ui.screens

private object ScreenNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

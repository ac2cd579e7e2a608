/*
 * A function object that discards its argument and always returns null.
 */
package com.example.ttnbox.ui.screens

private object LegacyEpisodeDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}

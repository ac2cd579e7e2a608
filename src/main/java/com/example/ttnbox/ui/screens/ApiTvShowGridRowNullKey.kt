/*
 * Returns null for every item, ignoring the argument it receives.
 */
package com.example.ttnbox.ui.screens

internal object ApiTvShowGridRowNullKey : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}

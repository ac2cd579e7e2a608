/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.example.ttnbox.ui.screens

object ResultItemsDefault : Function1<Any?, Any?> {
    override fun invoke(item: Any?) = null
}

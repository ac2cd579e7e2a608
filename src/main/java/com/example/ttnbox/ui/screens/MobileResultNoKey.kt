/*
 * Key function that returns null for every input, whatever it is.
 */
package com.example.ttnbox.ui.screens

object MobileResultNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

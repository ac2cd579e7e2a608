/*
 * Supplies a key function that ignores its argument and always returns null.
 */
package com.example.ttnbox.ui.screens

object ApiGridDefaultKey : (Any?) -> Nothing? {
  override fun invoke(p1: Any?): Nothing? {
    return null
  }
}

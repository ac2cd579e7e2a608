/*
 * Turns a per-item key function into an index-based one, so an index outside items throws from
 * List.get.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.GridItem

class ApiGridItemKey(private val key: Function1<GridItem, Any>, private val items: List<GridItem>) :
    Function1<Int, Any?> {
  override fun invoke(p1: Int): Any {
    return key(items[p1])
  }

}

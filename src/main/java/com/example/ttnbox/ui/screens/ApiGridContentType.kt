/*
 * Adapts a per-item contentType function into an index-based lookup over a fixed item list.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.GridItem

class ApiGridContentType(private val contentType: Function1<GridItem, Any?>, private val items: List<GridItem>) :
    Function1<Int, Any?> {
  override fun invoke(p1: Int): Any? {
    return contentType(items[p1])
  }

}

/*
 * Adapts a per-progress contentType function into an index lookup, so p1 must lie in 0 until
 * items.size.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.WatchProgress

class ContinueWatchingContentType(private val contentType: Function1<WatchProgress, Any?>,
                                  private val items: List<WatchProgress>) : Function1<Int, Any?> {
  override fun invoke(p1: Int): Any? {
    return contentType(items[p1])
  }

}

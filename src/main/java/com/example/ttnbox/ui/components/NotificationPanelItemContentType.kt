/*
 * Turns a lazy-list index into a content type by passing that item to contentType.
 */
package com.example.ttnbox.ui.components

import com.example.ttnbox.data.model.NotificationItem

class NotificationPanelItemContentType(
  private val contentType: (item: NotificationItem) -> Any?,
  private val items: List<NotificationItem>,
) : Function1<Int, Any?> {
  /**
   * An index outside items throws an IndexOutOfBoundsException.
   */
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}

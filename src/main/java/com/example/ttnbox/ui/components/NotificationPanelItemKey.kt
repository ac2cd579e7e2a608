/*
 * Turns a lazy-list index into a key by passing that item to key.
 */
package com.example.ttnbox.ui.components

import com.example.ttnbox.data.model.NotificationItem

class NotificationPanelItemKey(
  private val key: (item: NotificationItem) -> Any,
  private val items: List<NotificationItem>,
) : Function1<Int, Any> {
  /**
   * Compose lazy lists need unique keys, so key must return distinct values for distinct
   * notifications.
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}

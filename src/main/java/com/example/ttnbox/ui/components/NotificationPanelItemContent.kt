/*
 * Builds the per-index item lambda for a lazy notification list. Each call reads items[index] and
 * shows a NotificationCard with a click handler.
 */
package com.example.ttnbox.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.ttnbox.data.model.NotificationItem

/**
 * The index must lie within the captured items list, or the lookup throws.
 */
fun NotificationPanelItemContent(
  items: List<NotificationItem>,
  onMarkAsRead: (NotificationItem) -> Unit,
  onNotificationClick: (NotificationItem) -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val itemData = items[index]

    // Card Content
    NotificationCard(
        itemData,
        remember(itemData, onMarkAsRead, onNotificationClick) {
            {
                // The handler only marks unread items as read, and does so before the click
                // callback runs. The remember keys rebuild it when the item or either callback
                // changes.
                if (!itemData.isRead) onMarkAsRead(itemData)
                onNotificationClick(itemData)
            }
        }
    )
}

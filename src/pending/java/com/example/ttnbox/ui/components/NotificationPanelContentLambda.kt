/*
 * Stores every argument of a NotificationPanel call, so the panel can be invoked again later with
 * only a Composer and a changed value. Each invocation forwards the stored arguments to
 * restartNotificationPanel.
 */
package com.example.ttnbox.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.example.ttnbox.data.model.NotificationItem

/**
 * changedFlags and changedFlags1 are fixed at construction and passed along unchanged, separate
 * from the changed value given on each call.
 */
class NotificationPanelContentLambda(
  private val showUnreadOnly: Boolean,
  private val items: List<NotificationItem>,
  private val expanded: Boolean,
  private val onClose: () -> Unit,
  private val onMarkAsRead: (NotificationItem) -> Unit,
  private val onNotificationClick: (NotificationItem) -> Unit,
  private val modifier: Modifier,
  private val changedFlags: Int,
  private val changedFlags1: Int,
) : Function2<Composer, Int, Unit> {
  // Recomposes NotificationPanel with the captured arguments
  override operator fun invoke(composer: Composer, changed: Int) {
    // The arguments must follow restartNotificationPanel's parameter order: the stored fields
    // first, then the composer and this call's changed value.
    restartNotificationPanel(
      showUnreadOnly,
      items,
      expanded,
      onClose,
      onMarkAsRead,
      onNotificationClick,
      modifier,
      changedFlags,
      changedFlags1,
      composer,
      changed,
    )
  }
}

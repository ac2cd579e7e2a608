/*
 * Draws the notification side panel and the pieces it is built from: the sliding panel, one card
 * per notification, a round badge per notification type and the bell with its unread count. The
 * panel passes both the mark-read and the click callbacks down to NotificationPanelItemContent,
 * which builds the rows. The look of the card and the badge comes from the item's isRead and
 * priority fields. The bell's number is a count its caller supplies, not one computed from a list
 * here.
 */
package com.example.ttnbox.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.NotificationIconType
import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.ui.screens.AppColors

/**
 * Side panel over the current screen listing [notifications]; it slides in while [isOpen], and
 * back closes it through [onClose]. Opening an unread notification marks it read through
 * [onMarkAsRead] first (NotificationPanelItemContent).
 */
@Composable
fun NotificationPanel(
    isOpen: Boolean,
    notifications: List<NotificationItem>,
    isLoading: Boolean,
    onClose: () -> Unit,
    onNotificationClick: (NotificationItem) -> Unit,
    onMarkAsRead: (NotificationItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Enabled only while the panel is open, so back closes the panel. Once isOpen is false it no
    // longer intercepts back, and other handlers get it.
    BackHandler(enabled = isOpen) { onClose() }

    // The lambdas return the full width as the offset, so the panel starts one whole panel width
    // to the right and slides in from the right edge. On exit it leaves the same way.
    AnimatedVisibility(
        visible = isOpen,
        modifier = modifier,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it }
    ) {
        // A fixed 400 dp width over the full height of whatever hosts it. The testTag is the
        // handle UI tests use to find the panel.
        Column(
            modifier = Modifier
                .width(400.dp)
                .fillMaxHeight()
                .background(NavColors.Background)
                .padding(24.dp)
                .testTag("NotificationPanel")
        ) {
            // SpaceBetween pushes the title to the left edge and the close mark to the right edge.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(
                    text = "Notifications",
                    color = NavColors.TextWhite,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // The ✕ glyph says nothing to accessibility services, so the semantics label gives
                // it the name "Close".
                Text(
                    text = "✕",
                    color = NavColors.TextGrey,
                    fontSize = 20.sp,
                    modifier = Modifier
                        .clickable(onClick = onClose)
                        .semantics { contentDescription = "Close" }
                )
            }
            when {
                // Loading is checked first, so a refresh shows the spinner even when notifications
                // are already held.
                isLoading -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = NavColors.Accent)
                }
                // Reached only once loading has finished and the list is empty.
                notifications.isEmpty() -> Text(
                    text = "No notifications",
                    color = NavColors.TextGrey,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(top = 40.dp)
                )
                else -> LazyColumn(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are addressed by index: the count is notifications.size, and
                    // NotificationPanelItemContent is built from the same list, so both must come
                    // from one list object. No keys are given, so rows are matched by position
                    // when the list changes.
                    items(
                        notifications.size,
                        itemContent = NotificationPanelItemContent(notifications, onMarkAsRead, onNotificationClick)
                    )
                }
            }
        }
    }
}

/**
 * One notification as a focusable card; unread ones stand out on a lighter background.
 */
@Composable
fun NotificationCard(notification: NotificationItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Read notifications get a transparent container and blend into the panel, while unread ones
    // sit on BgCard. Focus swaps in BgHover and a 2 dp accent border. The unfocused border is 0 dp
    // and transparent but has the same rounded shape.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (notification.isRead) Color.Transparent else AppColors.BgCard,
            focusedContainerColor = AppColors.BgHover
        ),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(8.dp)),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.Accent), RoundedCornerShape(8.dp))
        ),
        content = NotificationCardContent(notification)
    )
}

/**
 * A round badge with a symbol for [iconType]; "high" priority notifications get the red badge.
 */
@Composable
fun NotificationIcon(iconType: NotificationIconType, priority: String, modifier: Modifier = Modifier) {
    // The when has no else branch and is exhaustive over the enum, so adding a
    // NotificationIconType constant stops compiling here until it gets a symbol.
    val symbol = when (iconType) {
        NotificationIconType.SUBSCRIPTION -> "★"
        NotificationIconType.ANNOUNCEMENT -> "!"
        NotificationIconType.UPDATE -> "↑"
        NotificationIconType.CONTENT -> "▶"
        NotificationIconType.INFO -> "i"
    }
    // This is an exact, case-sensitive match: only "high" gives red. For example, "High" or
    // "urgent" get the normal accent.
    val color = if (priority == "high") AppColors.AccentRed else AppColors.Accent
    // The circle uses the same colour as the symbol at 20 % alpha, so the badge stays in one hue.
    Box(
        modifier = modifier
            .size(40.dp)
            .background(color.copy(alpha = 0.2f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(text = symbol, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The bell that opens the panel, with the number of unread notifications while there are any.
 */
@Composable
fun NotificationBell(unreadCount: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A 48 dp circle that grows to 110 % when focused. The semantics label and testTag name it
    // because the bell glyph is only an emoji.
    Surface(
        onClick = onClick,
        modifier = modifier
            .size(48.dp)
            .semantics { contentDescription = "Notifications" }
            .testTag("NotificationBell"),
        shape = ClickableSurfaceDefaults.shape(CircleShape),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Text(text = "🔔", fontSize = 20.sp, modifier = Modifier.align(Alignment.Center))
            // A count of zero or below draws no badge.
            if (unreadCount > 0) {
                // An 18 dp red circle in the top-right corner. The count is printed as it is, with
                // no cap or abbreviation.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(18.dp)
                        .background(AppColors.AccentRed, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = unreadCount.toString(), color = AppColors.TextWhite, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

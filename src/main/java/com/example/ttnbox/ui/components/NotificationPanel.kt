package com.example.ttnbox.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.NotificationItem

/**
 * Side panel over the current screen listing [notifications]; it slides in while [isOpen], and
 * back closes it through [onClose].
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
    BackHandler(enabled = isOpen) { onClose() }

    AnimatedVisibility(
        visible = isOpen,
        modifier = modifier,
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it }
    ) {
        Column(
            modifier = Modifier
                .width(400.dp)
                .fillMaxHeight()
                .background(NavColors.Background)
                .padding(24.dp)
                .testTag("NotificationPanel")
        ) {
            Text(
                text = "Notifications",
                color = NavColors.TextWhite,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            if (isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = NavColors.Accent)
                }
            }
        }
    }
}

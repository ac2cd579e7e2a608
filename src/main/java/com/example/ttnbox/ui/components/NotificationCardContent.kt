/*
 * Builds the body of a notification card as a lambda run in a BoxScope, so the caller places it
 * inside its own Box. The lambda lays out a row with a leading NotificationIcon and a weighted
 * column. The column stacks a title row, the message and the relative time. Only a "high" priority
 * adds a red dot after the title, and long text is cut off with an ellipsis.
 */
package com.example.ttnbox.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.NotificationItem
import com.example.ttnbox.ui.screens.AppColors.TextGrey
import com.example.ttnbox.ui.screens.AppColors.TextWhite
import com.example.ttnbox.ui.screens.AppColors.AccentRed

internal fun NotificationCardContent(
  notification: NotificationItem,
): @Composable BoxScope.() -> Unit = {
  Row(
    modifier = Modifier.fillMaxWidth().padding(16.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.Top
  ) {
     // The icon gets both iconType and priority, while the column after it takes all remaining
     // width through weight(1f).
     NotificationIcon(notification.iconType, notification.priority)
     
     // Content
     Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
     ) {
        // SpaceBetween pushes the priority dot to the right edge. The title's weight(1f) lets it
        // shrink, so the dot stays visible even when the title is long.
        Row(
           modifier = Modifier.fillMaxWidth(), 
           horizontalArrangement = Arrangement.SpaceBetween, 
           verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = notification.title,
                color = TextWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f), 
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // This is an exact, case-sensitive comparison, so a value such as "High" or "medium"
            // shows no dot.
            if (notification.priority == "high") {
                 Box(Modifier.size(8.dp).background(AccentRed, shape = CircleShape))
            }
        }
        
        // Two lines at a 16sp line height keep the message block at most about 32sp tall, whatever
        // its length.
        Text(
            text = notification.message,
            color = TextGrey,
            fontSize = 12.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 16.sp
        )
        
        // relativeTime is shown as given, dimmed to 60% alpha so it reads quieter than the
        // message.
        Text(
            text = notification.relativeTime,
            color = TextGrey.copy(alpha = 0.6f),
            fontSize = 11.sp,
             modifier = Modifier.padding(top = 4.dp)
        )
     }
     
  }
}

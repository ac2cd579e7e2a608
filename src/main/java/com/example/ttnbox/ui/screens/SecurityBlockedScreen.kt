/*
 * Draws a full-screen notice on the dark background: a lock icon, a fixed heading and the caller's
 * reason, all centred on the screen. There are no buttons or actions.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.example.ttnbox.R

/**
 * Shown instead of the app when the device is blocked; [reason] says why. It offers no way on.
 */
@Composable
fun SecurityBlockedScreen(
    reason: String,
    modifier: Modifier = Modifier
) {
    // contentAlignment centres the column both horizontally and vertically, whatever the screen
    // size.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark),
        contentAlignment = Alignment.Center
    ) {
        // widthIn(max = 600.dp) caps the column width, so a long reason wraps into lines no wider
        // than 600 dp instead of spanning a TV screen. On narrower screens the column simply takes
        // less.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The icon is decorative and the heading carries the meaning, so contentDescription is
            // null.
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = AppColors.AccentRed
            )
            Text(
                text = "Access Blocked",
                color = AppColors.TextWhite,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            // The reason is shown exactly as passed, centred so its wrapped lines sit balanced
            // under the heading.
            Text(
                text = reason,
                color = AppColors.TextGrey,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

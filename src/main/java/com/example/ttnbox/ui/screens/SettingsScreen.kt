package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Settings: the [SettingsTab]s down the left side, the first selected on entry.
 */
@Composable
fun SettingsScreen(
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    var selectedTab by remember { mutableStateOf(SettingsTab.ACCOUNT) }

    Row(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("SettingsScreen")
    ) {
        Column(
            modifier = Modifier
                .width(300.dp)
                .fillMaxHeight()
                .background(AppColors.BgCard)
                .padding(vertical = 30.dp)
        ) {
            SettingsTab.entries.forEach { tab ->
                val isFocused = remember { mutableStateOf(false) }
                val isSelected = selectedTab == tab
                val highlighted = isSelected || isFocused.value
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .onFocusChanged { isFocused.value = it.isFocused }
                        .clickable { selectedTab = tab }
                ) {
                    SettingsTabItemContent(
                        showAccent = highlighted,
                        accentColor = AppColors.Accent,
                        tab = tab,
                        iconColor = if (highlighted) AppColors.Accent else AppColors.TextGrey,
                        isSelected = isSelected,
                        textColor = if (highlighted) AppColors.TextWhite else AppColors.TextGrey,
                        isFocused = isFocused
                    )
                }
            }
        }
    }
}

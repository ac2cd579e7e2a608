/*
 * Draws the mobile date pill at one lazy-row index, labelled from formatDateLabel and reporting
 * that index when clicked.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MobileDateSelectorItemContent(
    private val dates: List<String>,
    private val selectedIndex: Int,
    private val onDateSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val dateStr = dates[index]
        val (shortDay, dayNum) = formatDateLabel(dateStr)
        MobileDatePill(
            shortDay = shortDay,
            dayNum = dayNum,
            selected = selectedIndex == index,
            onClick = { onDateSelected(index) },
        )
    }
}

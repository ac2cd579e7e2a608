/*
 * Draws the TV date pill at one lazy-row index, labelled from formatDateLabel and reporting that
 * index when clicked.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class DateSelectorItemContent(
    private val dates: List<String>,
    private val selectedIndex: Int,
    private val onDateSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        // An index outside dates throws here rather than drawing an empty pill.
        val dateStr = dates[index]
        val (shortDay, dayNum) = formatDateLabel(dateStr)
        DatePill(
            shortDay = shortDay,
            dayNum = dayNum,
            selected = selectedIndex == index,
            onClick = { onDateSelected(index) },
        )
    }
}

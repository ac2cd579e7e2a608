/*
 * Draws the TV card for the program at one lazy-row index, handing that program to onProgramClick
 * when the card is clicked.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class LegacyChannelRowItemContent(
    private val items: List<CatchupProgram>,
    private val onProgramClick: (CatchupProgram) -> Unit,
) {

    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val program = items[index]
        LegacyProgramCard(
            program = program,
            onClick = { onProgramClick(program) }
        )
    }
}

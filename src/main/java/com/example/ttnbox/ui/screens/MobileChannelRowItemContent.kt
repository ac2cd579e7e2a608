/*
 * Draws the mobile card for the DvrProgram at one lazy-list index, handing that program to
 * onProgramClick when the card is clicked.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.ttnbox.data.model.DvrProgram

internal class MobileChannelRowItemContent(
    private val items: List<DvrProgram>,
    private val onProgramClick: (DvrProgram) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Reading by index throws if the index falls outside items.
        val program = items[index]
        MobileProgramCard(
            program = program,
            onClick = { onProgramClick(program) },
        )
    }
}

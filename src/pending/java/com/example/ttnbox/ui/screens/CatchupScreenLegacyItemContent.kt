/*
 * Composable item lambda for a TV lazy list of channels: the index picks a CatchupChannel, which
 * is drawn as a LegacyCatchupChannelRow.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

private class CatchupScreenLegacyItemContent(
    private val items: List<CatchupChannel>,
    private val onProgramClick: (CatchupProgram) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        val channelGroup = items[index]
        LegacyCatchupChannelRow(
            channelGroup = channelGroup,
            onProgramClick = onProgramClick,
        )
    }
}

/*
 * Stores every argument of one liveTvBody13 call so that exact call can be run again later. The
 * three changed values are kept as they were first given. On each run, the composer and force
 * value supplied by the caller are appended after them.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.example.ttnbox.data.model.ChannelResponse

// Restart lambda that re-invokes [liveTvBody13] with the captured arguments.
internal class LiveTvScreenLambda13(
    private val items: List<ChannelResponse>,
    private val currentChannel: ChannelResponse?,
    private val favoriteChannelIds: Set<Int>,
    private val channelIds: Set<Int>,
    private val isSelected: Boolean,
    private val onChannelSelected: (ChannelResponse) -> Unit,
    private val onChannelLongPress: (ChannelResponse) -> Unit,
    private val onChannelFocused: (Int) -> Unit,
    private val selectedIndex: Int?,
    private val isFocused: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments are passed by position and must follow liveTvBody13's parameter order. Swapping
     * same-typed ones, such as isSelected and isFocused or onChannelSelected and
     * onChannelLongPress, would still compile but would hand the body the wrong values.
     */
    override fun invoke(composer: Composer, force: Int) {
        liveTvBody13(
            items,
            currentChannel,
            favoriteChannelIds,
            channelIds,
            isSelected,
            onChannelSelected,
            onChannelLongPress,
            onChannelFocused,
            selectedIndex,
            isFocused,
            onClick,
            modifier,
            changed,
            changed1,
            changed2,
            composer,
            force
        )
    }
}

/*
 * Stores every argument of one liveTvBody57 call for a single channel entry, so the call can be
 * repeated as first made. Only focusRequester may be null. The two changed values precede the
 * composer and force value.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.example.ttnbox.data.model.ChannelResponse

// Restart lambda that re-invokes [liveTvBody57] with the captured arguments.
internal class LiveTvScreenLambda57(
    private val response: ChannelResponse,
    private val isFavorite: Boolean,
    private val isCurrent: Boolean,
    private val hasFocus: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val focusRequester: FocusRequester?,
    private val onFocus: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The booleans isFavorite, isCurrent and hasFocus, and the () -> Unit actions onClick,
     * onLongClick and onFocus, are told apart only by position. Keep this order in step with
     * liveTvBody57.
     */
    override fun invoke(composer: Composer, force: Int) {
        liveTvBody57(
            response,
            isFavorite,
            isCurrent,
            hasFocus,
            onClick,
            onLongClick,
            focusRequester,
            onFocus,
            modifier,
            changed,
            changed1,
            composer,
            force
        )
    }
}

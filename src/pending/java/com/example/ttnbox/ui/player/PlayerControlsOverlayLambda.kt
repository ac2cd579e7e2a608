/*
 * Keeps every argument of one playerControlsOverlay call, from playback values and settings state
 * to the episode-list flags and each callback, plus the changed, changed1, changed2 and defaults
 * masks. Each invocation replays that call with a composer and an integer. Nothing is recomputed
 * between invocations: the overlay gets the values captured when this object was built, and the
 * result of playerControlsOverlay is returned as is.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.example.ttnbox.data.model.SeriesEpisode

// Restart lambda that re-invokes playerControlsOverlay with its captured arguments.
class PlayerControlsOverlayLambda(
    val title: String,
    val isPlaying: Boolean,
    val positionMs: Long,
    val durationMs: Long,
    val bufferedMs: Long,
    val playbackSpeed: Float,
    val settingsPanel: SettingsPanel,
    val options: List<*>,
    val selectedOption: String,
    val aspectRatio: AspectRatioOption,
    val focusRequester: FocusRequester,
    val isSeries: Boolean,
    val hasNextEpisode: Boolean,
    val showEpisodeList: Boolean,
    val nextEpisode: SeriesEpisode?,
    val onPlayPause: Function0<*>,
    val onRewind: Function0<*>,
    val onSeek: Function1<*, *>,
    val onFastForward: Function0<*>,
    val onOpenSettings: Function0<*>,
    val onCloseSettings: Function0<*>,
    val onBack: Function0<*>,
    val onOptionSelected: Function1<*, *>,
    val onSpeedChanged: Function1<*, *>,
    val onAspectRatioChanged: Function1<*, *>,
    val onEpisodeSelected: Function1<*, *>,
    val onNextEpisode: Function0<*>,
    val onShowEpisodes: Function0<*>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // All 35 arguments are positional, and many share a type: three Longs, three Booleans,
        // eight Function0 callbacks and five Ints. A misordered edit here can compile and still
        // wire the wrong value.
        return playerControlsOverlay(
            title, isPlaying, positionMs, durationMs, bufferedMs, playbackSpeed, settingsPanel, options,
            selectedOption, aspectRatio, focusRequester, isSeries, hasNextEpisode, showEpisodeList, nextEpisode,
            onPlayPause, onRewind, onSeek, onFastForward, onOpenSettings, onCloseSettings, onBack,
            onOptionSelected, onSpeedChanged, onAspectRatioChanged, onEpisodeSelected, onNextEpisode,
            onShowEpisodes, modifier, changed, changed1, changed2, defaults, composer, force
        )
    }
}

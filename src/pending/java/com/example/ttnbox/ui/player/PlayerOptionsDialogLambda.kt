/*
 * Keeps the arguments of one playerOptionsDialog call, including stream URL, headers, episode list
 * and callbacks, along with the changed, changed1 and defaults masks. Each invocation replays the
 * call with a fresh composer and integer.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restart lambda that re-invokes playerOptionsDialog with its captured arguments.
class PlayerOptionsDialogLambda(
    val title: String,
    val contentType: String,
    val streamUrl: String,
    val headers: Map<*, *>,
    val onDismiss: Function0<*>,
    val contentId: Int,
    val posterUrl: String,
    val startPositionMs: Long,
    val episodes: List<*>,
    val seasonNumber: Int,
    val seriesName: String,
    val episodeNumber: Int?,
    val onEpisodeChanged: Function1<*, *>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, force: Int): Any? {
        // title, contentType, streamUrl, posterUrl and seriesName are all Strings, so this order
        // must be matched to the target by hand.
        return playerOptionsDialog(
            title, contentType, streamUrl, headers, onDismiss, contentId, posterUrl, startPositionMs, episodes,
            seasonNumber, seriesName, episodeNumber, onEpisodeChanged, modifier, changed, changed1, defaults,
            composer, force
        )
    }
}

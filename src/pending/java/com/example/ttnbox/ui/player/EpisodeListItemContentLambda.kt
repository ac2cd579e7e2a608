/*
 * Draws one row of the episode list. It folds whether its scope and index changed into a dirty
 * mask and skips when that mask and the composer allow. Otherwise it passes the episode at index
 * to EpisodeListItem, and only the current row gets the focus requester.
 */
package com.example.ttnbox.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.SeriesEpisode

// Item content of the episode list: draws one episode and marks the current one.
class EpisodeListItemContentLambda(
    val items: List<*>,
    val currentEpisodeIndex: Int,
    val currentEpisodeFocusRequester: FocusRequester,
    val onEpisodeSelected: (SeriesEpisode) -> Unit
) : (TvLazyListItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itemScope: TvLazyListItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C159@7550L26:LazyDsl.kt#xqsa4k")
        var dirty = changed
        // When changed has no scope bits (mask 6), the composer decides: 4 means changed and 2
        // means same.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping needs values 2, 16 and 128 set and 1 clear, and 128 comes only from changed;
        // with changed 0 and nothing changed, dirty is 18, and 18 and 147 is 18, not 146, so the
        // body runs.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -906771355, dirty, -1,
                    "androidx.tv.foundation.lazy.list.itemsIndexed.<anonymous> (LazyDsl.kt:159)"
                )
            }
            // Any item that is not a SeriesEpisode throws ClassCastException here.
            val episode = items[index] as SeriesEpisode
            composer.startReplaceableGroup(-2036634838)
            sourceInformation(composer, "CP(1)*2081@80337L354:MoviePlayerScreen.kt#bq7s1n")
            val isCurrentEpisode = index == currentEpisodeIndex
            // Displayed numbers start at 1, so index 0 shows as episode 1.
            EpisodeListItem(
                episode, index + 1, isCurrentEpisode, { onEpisodeSelected(episode) },
                if (isCurrentEpisode) currentEpisodeFocusRequester else null, null, composer, 8, 32
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

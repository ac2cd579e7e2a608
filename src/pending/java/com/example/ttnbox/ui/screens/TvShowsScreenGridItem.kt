package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.TvShowGridItem
import com.example.ttnbox.data.model.TvShowsGrid

internal class TvShowsScreenGridItem(
    private val items: List<Any?>,
    private val onShowClickById: (Int) -> Unit
) : Function4<TvLazyListItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C129@6039L22:LazyDsl.kt#xqsa4k")
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // When the index's change bits are unset, compare it now: 32 means changed and 16 means
        // unchanged.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -522110153, dirty, -1,
                    "androidx.tv.foundation.lazy.list.items.<anonymous> (LazyDsl.kt:129)"
                )
            }
            // Throws ClassCastException if this slot holds anything other than a TvShowsGrid.
            val gridItem = this.items[index] as TvShowsGrid
            composer.startReplaceableGroup(-1864798821)
            sourceInformation(composer, "C*115@4135L88,112@3974L267:TvShowsScreen.kt#ml76z7")
            // A null title falls back to "TV Shows", and null items become an empty row.
            val title = gridItem.title ?: "TV Shows"
            val gridItems = gridItem.items ?: emptyList()
            composer.startReplaceableGroup(771134165)
            sourceInformation(composer, "CC(remember):TvShowsScreen.kt#9igjgp")
            // Only the callback is checked, because the lambda receives the show as its argument
            // and reads its id at click time.
            val invalid = composer.changed(onShowClickById)
            // Reuse the cached click handler unless the callback changed
            val remembered = composer.rememberedValue()
            val onShowClick: (TvShowGridItem) -> Unit
            if (!invalid && remembered !== Composer.Empty) {
                onShowClick = remembered as (TvShowGridItem) -> Unit
            } else {
                onShowClick = { it: TvShowGridItem -> this.onShowClickById(it.id) }
                composer.updateRememberedValue(onShowClick)
            }
            composer.endReplaceableGroup()
            ApiTvShowGridRow(title, gridItems, onShowClick, null, composer, 64, 8)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

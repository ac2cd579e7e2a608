package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.TvShowGridItem

internal class ApiTvShowGridRowItem(
    private val items: List<Any?>,
    private val onShowClick: (TvShowGridItem) -> Unit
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
        // When the scope's change bits are unset, compare it now: 4 means changed and 2 means
        // unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skips only when the masked bits equal 146 (0x80, 0x10 and 0x2 set) and the composer
        // allows skipping.
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -522110153, dirty, -1,
                    "androidx.tv.foundation.lazy.list.items.<anonymous> (LazyDsl.kt:129)"
                )
            }
            // Throws ClassCastException if this slot holds anything other than a TvShowGridItem.
            val item = items.get(index) as TvShowGridItem
            val itemChanged = dirty and 0xe
            composer.startReplaceableGroup(1008068239)
            sourceInformation(composer, "C*170@5803L21,168@5719L123:TvShowsScreen.kt#ml76z7")
            composer.startReplaceableGroup(1972183566)
            sourceInformation(composer, "CC(remember):TvShowsScreen.kt#9igjgp")
            val clickChanged = composer.changed(onShowClick)
            val invalid = ((itemChanged and 0x70 xor 0x30) > 32 && composer.changed(item) ||
                itemChanged and 0x30 == 32) or clickChanged
            // Reuse the cached click handler unless the item or callback changed
            val remembered = composer.rememberedValue()
            val onClick: () -> Unit
            // Composer.Empty means nothing is stored yet, so the first composition always builds
            // and stores a new lambda.
            if (!invalid && remembered !== Composer.Empty) {
                onClick = remembered as () -> Unit
            } else {
                onClick = {
                    onShowClick(item)
                }
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            ApiTvShowPosterCard(item, onClick, null, composer, itemChanged shr 3 and 0xe, 4)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.sourceInformation
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.ui.components.SkeletonContentScreen

/**
 * Shows the hero banner for featuredShow, or a skeleton placeholder while it is null.
 */
internal class TvShowsScreenHeroItem(
    private val featuredShow: TvShow?,
    private val heroShows: List<TvShow>,
    private val onPlayShow: (TvShow) -> Unit,
    private val onShowClick: (TvShow) -> Unit,
    private val heroIndexState: MutableIntState
) : Function3<TvLazyListItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: TvLazyListItemScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C:TvShowsScreen.kt#ml76z7")
        // Skips only when the masked change bits equal 16 and the composer allows skipping.
        if (changed and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (featuredShow != null) {
            composer.startReplaceableGroup(-1865464144)
            sourceInformation(composer, "100@3514L28,101@3581L29,96@3319L309")
            // The lambdas below capture this local copy, which is non-null inside this branch.
            val show = featuredShow
            val heroShowsSize = heroShows.size
            // Reading intValue here makes this item recompose whenever the hero index changes.
            val currentHeroIndex = heroIndexState.intValue

            composer.startReplaceableGroup(771114233)
            sourceInformation(composer, "CC(remember):TvShowsScreen.kt#9igjgp")
            // Both values are captured, so a change to either one rebuilds the play lambda.
            val invalidPlay = composer.changed(onPlayShow) or composer.changed(featuredShow)
            val rememberedPlay = composer.rememberedValue()
            val onPlayClick: () -> Unit
            if (!invalidPlay && rememberedPlay !== Composer.Empty) {
                onPlayClick = rememberedPlay as () -> Unit
            } else {
                onPlayClick = { onPlayShow.invoke(show) }
                composer.updateRememberedValue(onPlayClick)
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(771116378)
            sourceInformation(composer, "CC(remember):TvShowsScreen.kt#9igjgp")
            // Both values are captured, so a change to either one rebuilds the details lambda.
            val invalidDetails = composer.changed(onShowClick) or composer.changed(featuredShow)
            val rememberedDetails = composer.rememberedValue()
            val onDetailsClick: () -> Unit
            if (!invalidDetails && rememberedDetails !== Composer.Empty) {
                onDetailsClick = rememberedDetails as () -> Unit
            } else {
                onDetailsClick = { onShowClick.invoke(show) }
                composer.updateRememberedValue(onDetailsClick)
            }
            composer.endReplaceableGroup()

            // The banner gets the number of hero shows and the current position, for example 5
            // shows at index 2.
            TvShowHeroBanner(
                show, heroShowsSize, currentHeroIndex, onPlayClick, onDetailsClick,
                null, composer, 0, 32
            )
            composer.endReplaceableGroup()
        } else {
            // Featured show not loaded yet: show the skeleton placeholder
            composer.startReplaceableGroup(-1865126430)
            sourceInformation(composer, "105@3713L52")
            SkeletonContentScreen(null, true, 0, composer, 432, 1)
            composer.endReplaceableGroup()
        }
    }
}

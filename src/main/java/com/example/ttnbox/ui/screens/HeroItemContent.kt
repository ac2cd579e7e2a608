/*
 * Shows the featured item chosen by a shared hero index as a banner, or a placeholder while the
 * list is empty. The My List and loading flags come from id sets held in Compose state, so reading
 * them here recomposes the banner when either set changes. Toggling is routed through
 * MyListManager.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.example.ttnbox.data.model.FeaturedContentResponse
import com.example.ttnbox.utils.MyListManager

class HeroItemContent(
    private val displayContent: List<FeaturedContentResponse>,
    private val currentHeroIndex: MutableIntState,
    private val myListIds: State<Set<Int>>,
    private val loadingIds: State<Set<Int>>,
    private val onFeaturedClick: (FeaturedContentResponse) -> Unit
) {
    @Composable
    fun TvLazyListItemScope.Content() {
        if (displayContent.isNotEmpty()) {
            // The shared index must lie within displayContent's bounds, or this lookup throws.
            val currentContent = displayContent[currentHeroIndex.intValue]
            val contentId = currentContent.content_id
            val isInMyList = myListIds.value.contains(contentId)
            val isLoading = loadingIds.value.contains(contentId)
            // Keyed on the id, so the same toggle lambda survives recompositions until the shown
            // item changes.
            val onToggle = remember(contentId) {
                { MyListManager.toggleMyList(contentId) }
            }
            HeroBanner(
                item = currentContent,
                isInMyList = isInMyList,
                isMyListLoading = isLoading,
                onClick = { onFeaturedClick(currentContent) },
                onToggleMyList = onToggle
            )
        } else {
            HeroBannerPlaceholder()
        }
    }
}

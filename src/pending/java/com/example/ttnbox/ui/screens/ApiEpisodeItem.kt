/*
 * Renders the element at an index of an untyped list as an API episode card with a play action for
 * it.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.example.ttnbox.data.model.TvShowEpisodeApi

private class ApiEpisodeItem(
    private val items: List<*>,
    private val onPlayApiEpisode: (TvShowEpisodeApi) -> Unit
) : @Composable TvLazyListItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The cast throws if the element is not a TvShowEpisodeApi.
        val apiEpisode = items[index] as TvShowEpisodeApi
        ApiEpisodeCard(apiEpisode, ApiEpisodePlayAction(onPlayApiEpisode, apiEpisode))
    }
}

/*
 * Stores a movies page response and replaces the activity's grid list with its grids, leaving the
 * list empty and returning null when grids is missing.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.HomePageResponse
import kotlinx.coroutines.CoroutineScope

internal class FetchMoviesPageBlock(
    private val activity: MainActivity,
    private val moviesData: HomePageResponse
) {
    operator fun invoke(scope: CoroutineScope): Boolean? {
        activity._moviesPageData.value = moviesData
        activity._moviesPageGrids.clear()
        return moviesData.grids?.let { grids ->
            activity._moviesPageGrids.addAll(grids)
        }
    }
}

/*
 * Replaces the activity's featured content list with the response body; a null body is treated as
 * an empty list, and the scope argument is unused.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.FeaturedContentResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class FetchFeaturedContentLegacyAsyncBlock(
    private val activity: MainActivity,
    private val response: Response<List<FeaturedContentResponse>>
) {
    operator fun invoke(scope: CoroutineScope): Boolean {
        activity._featuredContent.clear()
        // Returns the result of addAll, so it is false when the body is null or empty.
        return activity._featuredContent.addAll(response.body() ?: emptyList())
    }
}

/*
 * Applies one page of a movie list response to the activity's movie list. Page 1 replaces the
 * list, later pages append to it, and a failed call or null body only logs the status code.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.Movie
import com.example.ttnbox.utils.MetricsManager
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class FetchMoviesBlock(
    private val response: Response<List<Movie>>,
    private val page: Int,
    private val activity: MainActivity
) {
    operator fun invoke(scope: CoroutineScope) {
        if (response.isSuccessful && response.body() != null) {
            if (page == 1) activity._movies.clear()
            activity._movies.addAll(response.body()!!)
            MetricsManager.d("MainActivity", "Movies loaded: ${response.body()!!.size}")
        } else {
            MetricsManager.e("MainActivity", "Movies error: ${response.code()}")
        }
    }
}

/*
 * Replaces the activity's category list with the response body, treating a null body as empty, and
 * returns whether anything was added, so an empty body yields false.
 */
package com.example.ttnbox

import com.example.ttnbox.data.model.CategoryResponse

import retrofit2.Response

/**
 * Задача загрузки категорий
 */
class FetchCategoriesTask(
    private val activity: MainActivity,
    private val response: Response<List<CategoryResponse>>
) {
    fun run(): Boolean {
        activity._categories.clear()
        val categories = response.body() ?: emptyList()
        return activity._categories.addAll(categories)
    }
}

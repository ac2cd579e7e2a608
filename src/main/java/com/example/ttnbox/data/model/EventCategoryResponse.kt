/*
 * Holds one event category: a numeric id, a name, and creation and update times kept as plain
 * strings.
 */
package com.example.ttnbox.data.model

data class EventCategoryResponse(
    val id: Int,
    val name: String,
    val created_at: String,
    val updated_at: String
)

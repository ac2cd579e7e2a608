/*
 * Holds one event with its text, image and source strings, tied to a category through
 * event_category_id.
 */
package com.example.ttnbox.data.model

data class EventResponse(
    val id: Int,
    val name: String,
    val description: String,
    val image: String,
    val source_uri: String,
    val event_category_id: Int
)

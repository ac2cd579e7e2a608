/*
 * Paged content row: all-nullable title, type, GridItem list, total and has_more flag.
 */
package com.example.ttnbox.data.model

data class ContentGrid(
    val id: String?,
    val title: String?,
    val type: String?,
    val items: List<GridItem>?,
    val total: Int?,
    val has_more: Boolean?
)

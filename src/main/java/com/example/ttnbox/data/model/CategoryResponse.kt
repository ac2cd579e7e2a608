/*
 * A minimal category record that pairs a numeric id with its name.
 */
package com.example.ttnbox.data.model

data class CategoryResponse(
    val id: Int,
    val name: String
)

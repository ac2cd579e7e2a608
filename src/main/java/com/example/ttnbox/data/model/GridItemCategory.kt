/*
 * The category a grid item points to; id and name may be null.
 */
package com.example.ttnbox.data.model

data class GridItemCategory(
    val id: Int?,
    val name: String?
)

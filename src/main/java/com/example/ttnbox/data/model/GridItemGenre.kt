/*
 * One entry of a grid item's genres list; id and name may be null.
 */
package com.example.ttnbox.data.model

data class GridItemGenre(
    val id: Int?,
    val name: String?
)

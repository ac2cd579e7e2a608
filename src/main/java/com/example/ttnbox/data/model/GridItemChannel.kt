/*
 * The channel a grid item points to, with its own nullable logo.
 */
package com.example.ttnbox.data.model

data class GridItemChannel(
    val id: Int?,
    val name: String?,
    val logo: String?
)

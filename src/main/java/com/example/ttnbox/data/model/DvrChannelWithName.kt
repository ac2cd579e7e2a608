/*
 * A DvrChannel with its name attached, because the raw response carries the name only as a map
 * key.
 */
package com.example.ttnbox.data.model

data class DvrChannelWithName(
    val name: String,
    val logo: String?,
    val programs: List<DvrProgram>
)

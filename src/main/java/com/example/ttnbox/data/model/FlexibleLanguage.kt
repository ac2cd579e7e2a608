/*
 * Language record in which id, name and code may each be null.
 */
package com.example.ttnbox.data.model

data class FlexibleLanguage(
    val id: Int?,
    val name: String?,
    val code: String?
) {
    /**
     * An empty-string name is still returned, because only null falls through to code.
     */
    fun getDisplayName(): String = name ?: code ?: "Unknown"
}

/*
 * Holds a language's id, name and code, all nullable, for HeroItem.language.
 */
package com.example.ttnbox.data.model

data class HeroLanguage(
    val id: Int?,
    val name: String?,
    val code: String?
)

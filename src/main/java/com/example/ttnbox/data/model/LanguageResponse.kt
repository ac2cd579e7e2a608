/*
 * Same fields as Language, except that created_at and updated_at here are non-null strings.
 */
package com.example.ttnbox.data.model

data class LanguageResponse(
    val id: Int,
    val name: String,
    val created_at: String,
    val updated_at: String
)

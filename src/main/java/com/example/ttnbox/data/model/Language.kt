/*
 * Language record whose id and name are required, while created_at and updated_at may be null.
 */
package com.example.ttnbox.data.model

data class Language(
    val id: Int,
    val name: String,
    val created_at: String?,
    val updated_at: String?
)

package com.example.ttnbox.data.model

// Modelo para el contenido destacado
data class FeaturedContent(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val type: String
)

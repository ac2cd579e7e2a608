package com.example.ttnbox.utils

/** One value line of CodeDocumentation.generateEnumDocumentation. */
data class EnumValueDoc(val name: String, val description: String)

package com.example.ttnbox.utils

/** One `@param` line of CodeDocumentation.generateMethodDocumentation. */
data class ParameterDoc(val name: String, val description: String)

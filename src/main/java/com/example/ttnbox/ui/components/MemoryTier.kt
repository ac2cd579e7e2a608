package com.example.ttnbox.ui.components

// Memory tiers
enum class MemoryTier { LOW, MEDIUM, HIGH }

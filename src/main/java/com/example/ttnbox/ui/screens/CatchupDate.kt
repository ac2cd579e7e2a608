/*
 * Model pairing a display label and day text with the underlying Date.
 */
package com.example.ttnbox.ui.screens

import java.util.Date

data class CatchupDate(
    val label: String,
    val day: String,
    val date: Date
)

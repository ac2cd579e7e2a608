/*
 * Catch-up program entry with start and end times kept as strings; isRecorded defaults to true.
 */
package com.example.ttnbox.ui.screens

data class CatchupProgram(
    val id: Int,
    val name: String,
    val startTime: String,
    val endTime: String,
    val thumbnail: String,
    val isRecorded: Boolean = true
)

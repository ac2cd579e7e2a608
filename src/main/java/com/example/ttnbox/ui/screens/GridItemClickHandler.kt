/*
 * Handles a grid item click by logging its id, its name and both forms of its content type, then
 * starting playback. The raw content_type is logged next to the computed contentType, and only the
 * computed value reaches onPlayContent.
 */
package com.example.ttnbox.ui.screens

import com.example.ttnbox.data.model.GridItem
import com.example.ttnbox.utils.MetricsManager

/** Logs the clicked grid item and plays it with its computed content type. */
internal class GridItemClickHandler(
    private val onPlayContent: (Int, String) -> Unit,
) : (GridItem) -> Unit {
    override fun invoke(item: GridItem) {
        MetricsManager.d(
            "HomeScreen",
            "Grid item clicked: id=${item.id}, name=${item.displayName}",
        )
        MetricsManager.d("HomeScreen", "  raw content_type=${item.content_type}")
        MetricsManager.d("HomeScreen", "  computed contentType=${item.contentType}")
        // Logo and category are logged only as present or absent, not by their values.
        MetricsManager.d(
            "HomeScreen",
            "  logo=${item.logo != null}, category=${item.category != null}, category_id=${item.category_id}",
        )
        onPlayContent(item.id, item.contentType)
    }
}

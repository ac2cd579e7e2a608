/*
 * Builds a static loading placeholder out of plain Spacers with rounded backgrounds. It draws an
 * optional 360 dp hero block, then rows that each have a 180 by 20 dp title bar above six 140 by
 * 210 dp poster blocks. Nothing animates and nothing is focusable. Only the testTag tells it apart
 * in tests.
 */
package com.example.ttnbox.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.ttnbox.ui.screens.AppColors

/**
 * Placeholder of a content page (movies, web series, TV shows) while its data loads: a hero-sized
 * block when [hasHeroSkeleton], then [rowCount] rows of poster-sized blocks under a title bar.
 */
@Composable
fun SkeletonContentScreen(
    modifier: Modifier = Modifier,
    hasHeroSkeleton: Boolean,
    rowCount: Int
) {
    // One rounded shape shared by every block.
    val block = RoundedCornerShape(8.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("SkeletonContentScreen"),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        if (hasHeroSkeleton) {
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(360.dp)
                    .background(AppColors.BgCard, block)
            )
        }
        // A rowCount of zero or below draws no rows, because repeat runs nothing. Without the
        // hero, only the empty column remains.
        repeat(rowCount) {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Spacer(Modifier.size(width = 180.dp, height = 20.dp).background(AppColors.BgHover, block))
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Six poster blocks per row whatever the available width.
                    repeat(6) {
                        Spacer(Modifier.size(width = 140.dp, height = 210.dp).background(AppColors.BgCard, block))
                    }
                }
            }
        }
    }
}

/*
 * Renders a rounded card that shows the latest speed test download figure in Mbps beside a
 * coloured quality label. The figure comes from a shared MutableFloatState held by the class.
 * Because that state is read during composition, a write to it (such as runSpeedTestAndUpdate
 * storing downloadSpeedMbps) makes the card recompose with the new number.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.utils.SpeedTestManager
import com.example.ttnbox.ui.screens.AppColors.TextGrey
import com.example.ttnbox.ui.screens.AppColors.Accent
import com.example.ttnbox.ui.screens.AppColors.ErrorRed
import com.example.ttnbox.ui.screens.AppColors.BgCard
import com.example.ttnbox.ui.screens.AppColors.SuccessGreen
import com.example.ttnbox.ui.screens.AppColors.WarningOrange

/**
 * Speed Test Item Composable
 * Renders the speed test result card UI.
 */
class SpeedTestItem(
    private val lastResult: MutableFloatState
) {
    /**
     * Declared as an extension on LazyItemScope, so the card can only be invoked where a lazy list
     * item scope is the receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    BgCard,
                    RoundedCornerShape(12.dp)
                )
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween pushes the figure column to the left edge and the quality label to the
            // right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Last Test Result",
                        color = TextGrey,
                        fontSize = 14.sp
                    )
                    // format uses the default locale, so 42.37 shows as "42.4 Mbps" or, in some
                    // locales, "42,4 Mbps".
                    Text(
                        text = "%.1f Mbps".format(lastResult.floatValue),
                        color = Accent,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The label text comes from SpeedTestManager, while its colour is chosen by the
                // separate thresholds below.
                Text(
                    text = SpeedTestManager.getQualityForSpeed(lastResult.floatValue).displayName,
                    color = when {
                        // Checked from the highest threshold down, and the first match wins: 50
                        // gives green, 30 gives accent, 12 gives orange, and 9.9 or 0 gives red.
                        lastResult.floatValue >= 50f -> SuccessGreen
                        lastResult.floatValue >= 25f -> Accent
                        lastResult.floatValue >= 10f -> WarningOrange
                        else -> ErrorRed
                    },
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

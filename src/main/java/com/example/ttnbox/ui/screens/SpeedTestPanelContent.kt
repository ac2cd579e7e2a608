/*
 * Renders the content of a speed-test panel that a caller shows inside AnimatedVisibility. The
 * caller owns three state holders (a running flag, a progress fraction and a nullable result) and
 * this code only reads them. Because the reads happen inside the composable lambda, any update the
 * caller makes triggers recomposition. From those states the panel derives a status line, a
 * progress bar, the download speed, ping and jitter, and a quality verdict with a streaming
 * recommendation.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.example.ttnbox.utils.SpeedTestManager
import com.example.ttnbox.ui.screens.AppColors.TextGrey
import com.example.ttnbox.ui.screens.AppColors.TextWhite
import com.example.ttnbox.ui.screens.AppColors.Accent
import com.example.ttnbox.ui.screens.AppColors.ErrorRed
import com.example.ttnbox.ui.screens.AppColors.SuccessGreen
import com.example.ttnbox.ui.screens.AppColors.WarningOrange

/**
 * Returns a lambda with an AnimatedVisibilityScope receiver rather than drawing directly, so the
 * caller can pass it straight as the content slot. No state is read until that lambda runs.
 */
@Suppress("FunctionName")
internal fun SpeedTestPanelContent(
    isRunning: MutableState<Boolean>,
    progress: MutableFloatState,
    speedResult: MutableState<SpeedTestManager.SpeedTestResult?>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .background(Color(0xFF111111), RoundedCornerShape(12.dp))
            .padding(30.dp),
        contentAlignment = Alignment.Center
    ) {
        // The phase is inferred from progress alone: while running, values below 0.2 count as the
        // ping stage. For example, 0.15 gives "Testing Ping..." and 0.5 gives "Testing Download
        // Speed...". Running is checked before the result, so a result kept from an earlier run
        // does not show "Test Complete" during a new run. With no run and no result, the Text
        // stays in the layout with empty content.
        val statusText = when {
            isRunning.value && progress.floatValue < 0.2f -> "Testing Ping..."
            isRunning.value -> "Testing Download Speed..."
            speedResult.value != null -> "Test Complete"
            else -> ""
        }
        
        // A missing result displays as 0.0 rather than hiding the number, so the large figure
        // always occupies its space.
        val displaySpeed = speedResult.value?.downloadSpeedMbps ?: 0.0f
        
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = statusText,
                color = TextGrey, 
                fontSize = 18.sp
            )
            Spacer(modifier = Modifier.height(20.dp))
            
            // Progress bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(Color(0xFF333333), RoundedCornerShape(5.dp))
            ) {
                // The fill width is the progress fraction clamped to 0..1. For example, 0.4 fills
                // 40% of the track, 1.3 fills it completely and -0.1 draws nothing.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress.floatValue.coerceIn(0f, 1f))
                        .background(
                            Brush.horizontalGradient(
                                listOf(Accent, Accent.copy(alpha = 0.8f))
                            ), 
                            RoundedCornerShape(5.dp)
                        )
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center
            ) {
                // The number is formatted with one decimal in the default locale, so 12.34 becomes
                // "12.3". Some locales use a decimal comma instead.
                Text(
                    text = String.format("%.1f", displaySpeed),
                    color = Accent,
                    fontSize = 64.sp,
                    fontWeight = FontWeight.Bold
                )
                // The row aligns children at the bottom, and the 12dp bottom padding raises the
                // small unit label relative to the 64sp figure.
                Text(
                    text = " Mbps",
                    color = TextGrey,
                    fontSize = 18.sp,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }
            
            // Show ping if available
            speedResult.value?.let {
                // The ping row is not gated on isRunning, so an earlier result's ping and jitter
                // stay visible during a new run. Any negative pingMs hides both ping and jitter
                // together.
                if (it.pingMs >= 0) {
                    Spacer(modifier = Modifier.height(15.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "Ping",
                                color = TextGrey,
                                fontSize = 12.sp
                            )
                            Text(
                                text = "${it.pingMs} ms",
                                color = TextWhite,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = "Jitter",
                                color = TextGrey,
                                fontSize = 12.sp
                            )
                            Text(
                                text = "${it.jitterMs} ms",
                                color = TextWhite,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
            
            // Quality indicator
            speedResult.value?.let { result ->
                if (!isRunning.value) {
                    Spacer(modifier = Modifier.height(15.dp))
                    // Only EXCELLENT, GOOD and ADEQUATE get their own colours. Every other quality
                    // value falls through to ErrorRed. This whole block appears only once a run
                    // has finished and a result exists.
                    val qualityColor = when (result.quality) {
                        SpeedTestManager.ConnectionQuality.EXCELLENT -> SuccessGreen
                        SpeedTestManager.ConnectionQuality.GOOD -> Accent
                        SpeedTestManager.ConnectionQuality.ADEQUATE -> WarningOrange
                        else -> ErrorRed
                    }
                    Text(
                        text = result.quality.displayName,
                        color = qualityColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // The recommendation is computed from the raw downloadSpeedMbps, not the
                    // one-decimal string shown above it.
                    Text(
                        text = SpeedTestManager.getStreamingRecommendation(result.downloadSpeedMbps),
                        color = TextGrey,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

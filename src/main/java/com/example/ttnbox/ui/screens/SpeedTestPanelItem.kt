/*
 * Draws the button that starts a speed test and launches the test in a coroutine. The button reads
 * the shared states during composition, so a change to runningState re-colours it and swaps its
 * label between the idle and testing text. A click resets progress and the previous result, then
 * passes every state, including lastResultState, which this code never reads, to
 * runSpeedTestAndUpdate in the given scope.
 */
package com.example.ttnbox.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.R
import com.example.ttnbox.utils.SpeedTestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.example.ttnbox.ui.screens.AppColors.TextGrey
import com.example.ttnbox.ui.screens.AppColors.Accent
import com.example.ttnbox.ui.screens.AppColors.BgCard

@Suppress("UNUSED_VARIABLE", "UNUSED_EXPRESSION")
class SpeedTestPanelItem(
    private val runningState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val progressState: MutableFloatState,
    private val speedResultState: MutableState<SpeedTestManager.SpeedTestResult?>,
    private val context: Context,
    private val lastResultState: MutableFloatState
) {
    /**
     * Declared on LazyItemScope so it can be called inside a lazy list item; the receiver is not
     * used, and the Spacer and Surface are both emitted into whatever layout the item provides.
     */
    @Composable
    fun LazyItemScope.Content() {

            Spacer(Modifier.height(10.dp))
        Surface(
                onClick = {
                    if (!runningState.value) {
                        runningState.value = true
                        // Progress restarts at 0 and the old result is cleared before the
                        // coroutine starts, so nothing from the previous run is left in these
                        // states during the new test.
                        progressState.floatValue = 0f
                        speedResultState.value = null
                        scope.launch { runSpeedTestAndUpdate(context, progressState, speedResultState, lastResultState, runningState) }
                    }
                },
                shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = if (runningState.value) BgCard else Accent, focusedContainerColor = if (runningState.value) BgCard else Color(0xFFFFE44D)),
                scale = ClickableSurfaceDefaults.scale(focusedScale = if (runningState.value) 1f else 1.05f)
        ) {
            Row(
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                        painter = painterResource(R.drawable.ic_speed),
                        contentDescription = "Run Test",
                        modifier = Modifier.size(20.dp),
                        tint = if (runningState.value) TextGrey else Color.Black
                )
                Text(
                        text = if (runningState.value) "Testing..." else "Run Speed Test",
                        color = if (runningState.value) TextGrey else Color.Black,
                        fontWeight = FontWeight.Bold
                )
            }
        }

    }
}

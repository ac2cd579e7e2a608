/*
 * Shows the speed test panel with an expand-and-fade animation whenever a test is running or a
 * result is held.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.example.ttnbox.utils.SpeedTestManager

@Suppress("UNUSED_VARIABLE", "UNUSED_EXPRESSION")
class SpeedTestResultItem(
    private val runningState: MutableState<Boolean>,
    private val speedResultState: MutableState<SpeedTestManager.SpeedTestResult?>,
    private val progressState: MutableFloatState
) {
    @Composable
    fun LazyItemScope.Content() {

        // The panel's click sets runningState to true before clearing the result, so this
        // condition stays true across a restart and the panel does not collapse between runs; it
        // hides only when nothing is running and the result is null.
        AnimatedVisibility(
                visible = runningState.value || speedResultState.value != null,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
        ) {
            // The panel shows the result's speed; progressState (0-1) drives only its progress bar.
            SpeedTestPanelContent(runningState, progressState, speedResultState)(this)
        }
        }
    }

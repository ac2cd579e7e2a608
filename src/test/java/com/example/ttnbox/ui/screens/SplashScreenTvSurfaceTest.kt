/*
 * Composes the no-internet splash in a landscape 960×540 dp configuration with a plain
 * Application. The Wi-Fi button is clicked by touch. The input mode, captured from
 * LocalInputModeManager during setContent, is then switched to keyboard. The retry button is
 * focused and must grow by its focus scale, and a D-pad centre press must trigger retry. Counters
 * record each callback's calls.
 */
package com.example.ttnbox.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The no-internet splash's tv Surfaces: clicks reach the callbacks, and D-pad focus shows (scale). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h540dp-land")
class SplashScreenTvSurfaceTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
    @Test
    fun `buttons call their callbacks and the focused one takes its focused scale`() {
        var retries = 0
        var wifi = 0
        // Captured during composition so the input mode can be changed later on the idle UI
        // thread.
        lateinit var inputMode: InputModeManager
        rule.setContent {
            inputMode = LocalInputModeManager.current
            SplashScreen(SplashState.NoInternet("00:11:22:33:44:55"), { retries++ }, { wifi++ })
        }
        rule.onNodeWithText("WI-FI SETTINGS").performClick()
        assertEquals(1, wifi)

        val retry = rule.onNodeWithText("RETRY")
        // The width before focus, used as the base for the scale check.
        val width = retry.fetchSemanticsNode().boundsInRoot.width

        // A TV remote's (non-touch) mode, where surfaces take focus.
        rule.runOnIdle { inputMode.requestInputMode(InputMode.Keyboard) }
        retry.requestFocus().assertIsFocused()
        // The focused width must be 1.1 times the unfocused one, within half a pixel. For example,
        // a 100 px button becomes 110 px.
        assertEquals(width * 1.1f, retry.fetchSemanticsNode().boundsInRoot.width, 0.5f)

        // The centre key on the focused surface acts as its click and counts one retry.
        retry.performKeyInput { pressKey(Key.DirectionCenter) }
        assertEquals(1, retries)
    }
}

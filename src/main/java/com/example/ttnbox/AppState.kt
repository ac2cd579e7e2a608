/*
 * Closed set of app states: splash carrying a SplashState, the main screen, or a security block
 * with its reason.
 */
package com.example.ttnbox

import com.example.ttnbox.ui.screens.SplashState

sealed class AppState {
    data class Splash(val splashState: SplashState) : AppState()
    data object Main : AppState()
    data class SecurityBlocked(val reason: String) : AppState()
}

/*
 * Picks the top-level screen from the current app state: a splash screen with retry and Wi-Fi
 * settings actions, the main content, or a blocked screen showing its reason.
 */
package com.example.ttnbox

import androidx.compose.runtime.Composable
import com.example.ttnbox.ui.screens.SecurityBlockedScreen
import com.example.ttnbox.ui.screens.SplashScreen

@Composable
internal fun MainActivity.AppContent() {
    when (val s = _appState.value) {
        is AppState.Splash -> SplashScreen(
            state = s.splashState,
            onRetryClick = { retryAuthentication() },
            onWifiSettingsClick = { openWifiSettings() }
        )
        is AppState.Main -> MainContent()
        is AppState.SecurityBlocked -> SecurityBlockedScreen(reason = s.reason)
    }
}

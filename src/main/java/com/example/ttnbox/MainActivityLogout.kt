package com.example.ttnbox

import android.content.Context
import com.example.ttnbox.ui.screens.SplashState
import com.example.ttnbox.utils.MetricsManager

/**
 * Logout from Settings: the device's stored authentication (keys, token, what the start flow
 * saved) is cleared and the app goes back to the splash, which authenticates the device again
 * with all of the server's checks.
 */
internal fun MainActivity.logout() {
    MetricsManager.d("MainActivity", "Logging out")
    authManager.clearAuthState()
    tokenManager.clearTokens()
    getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
        .remove("auth_token").remove("mac_address").remove("subscriber_id").apply()
    authToken = ""
    isAuthComplete = false
    _appState.value = AppState.Splash(SplashState.Loading)
    retryAuthentication()
}

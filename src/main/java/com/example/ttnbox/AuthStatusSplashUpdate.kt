/*
 * Maps one authentication status to a short progress text and publishes it to the activity's app
 * state as a splash screen, replacing whatever state was there.
 */
package com.example.ttnbox

import com.example.ttnbox.auth.models.AuthStatus
import com.example.ttnbox.ui.screens.SplashState

/**
 * Обрабатывает изменения статуса аутентификации и обновляет UI
 */
class AuthStatusSplashUpdate(private val status: AuthStatus, private val activity: MainActivity) {
    fun invokeSuspend() {
        // Any status not listed here falls back to the generic wait text.
        val statusText = when (status) {
            AuthStatus.INITIALIZING -> "Initializing..."
            AuthStatus.GENERATING_KEYS -> "Generating keys..."
            AuthStatus.REQUESTING_ONBOARDING_TOKEN -> "Requesting token..."
            AuthStatus.REGISTERING_DEVICE -> "Registering device..."
            AuthStatus.REQUESTING_CHALLENGE -> "Authenticating..."
            AuthStatus.SIGNING_CHALLENGE -> "Signing..."
            AuthStatus.AUTHENTICATING -> "Verifying..."
            AuthStatus.SUCCESS -> "Loading content..."
            else -> "Please wait..."
        }
        // Each call overwrites the whole app state, not just the splash text.
        activity._appState.value = AppState.Splash(
            SplashState.Authenticating(statusText)
        )
    }
}

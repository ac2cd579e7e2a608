package com.example.ttnbox

import com.example.ttnbox.ui.screens.SplashState

/**
 * A stored token skips authentication but still needs network. Without a token,
 * checkInternetAndAuthenticate handles the check.
 */
internal suspend fun startAppFlow(activity: MainActivity, existingToken: String?) {
        if (existingToken != null) {
            activity._appState.value = AppState.Splash(SplashState.Authenticating("Checking network..."))
            
            // Check for internet before using the stored token
            val hasInternet = activity.networkStateManager.isNetworkAvailable()
            if (!hasInternet) {
                // No internet - show no internet screen immediately
                val macAddress = activity.authManager.getMacAddress()
                // Returns before authToken and isAuthComplete are set, so both keep their previous
                // values.
                activity._appState.value = AppState.Splash(SplashState.NoInternet(macAddress))
                return
            }
            
            // Have internet - proceed with normal flow
            activity.authToken = existingToken
            // Auth is marked complete before the subscriber ID is saved and home data is loaded.
            activity.isAuthComplete = true
            activity._appState.value = AppState.Splash(SplashState.Authenticating("Loading content..."))
            // Ensure subscriber ID is saved
            activity.ensureSubscriberIdSaved(existingToken)
            
            // Load all home data
            activity.loadAllHomeData()
        } else {
            // No token - check for internet before authenticating
            activity.checkInternetAndAuthenticate()
        }
    }

/*
 * Splash-screen states: Loading and Success carry no data, Authenticating carries a status text,
 * and both failure states carry the MAC address.
 */
package com.example.ttnbox.ui.screens

sealed class SplashState {
    data object Loading : SplashState()
    data class Authenticating(val status: String) : SplashState()
    data object Success : SplashState()
    data class AuthFailed(val macAddress: String, val message: String) : SplashState()
    data class NoInternet(val macAddress: String) : SplashState()
}

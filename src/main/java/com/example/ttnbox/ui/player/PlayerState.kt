/*
 * Lists the playback states a player screen can be in; Error carries a message.
 */
package com.example.ttnbox.ui.player

sealed class PlayerState {
    data object Idle : PlayerState()
    data object Loading : PlayerState()
    data object Playing : PlayerState()
    data object Paused : PlayerState()
    data object Buffering : PlayerState()
    data object Reconnecting : PlayerState()
    data class Error(val message: String) : PlayerState()
}

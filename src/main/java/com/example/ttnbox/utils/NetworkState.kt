/*
 * Two states of the network, Available and Unavailable.
 */
package com.example.ttnbox.utils

sealed class NetworkState {
    object Available : NetworkState()
    object Unavailable : NetworkState()
}

/*
 * Reports whether the device's default network has internet capability, both as a one-shot check
 * and as a flow of changes. Collecting networkState registers a default-network callback with
 * ConnectivityManager and sends the current state at once. It then maps each callback event to
 * Available or Unavailable, and ending the collection unregisters the callback. isNetworkAvailable
 * and getNetworkType query the active network directly and share nothing with the flow except the
 * ConnectivityManager.
 */
package com.example.ttnbox.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkStateManager(private val context: Context) {
    
    companion object {
        private const val TAG = "NetworkStateManager"
    }
    
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    
    /**
     * Cold flow, so each collector registers its own callback; distinctUntilChanged drops repeats,
     * so an initial Available followed by a matching onAvailable is emitted once.
     */
    val networkState: Flow<NetworkState> = callbackFlow {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                MetricsManager.d(TAG, "Network available: $network")
                trySend(NetworkState.Available)
            }
            
            override fun onLost(network: Network) {
                MetricsManager.d(TAG, "Network lost: $network")
                trySend(NetworkState.Unavailable)
            }
            
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                MetricsManager.d(TAG, "Network capabilities changed: hasInternet=$hasInternet")
                // A network can be connected yet lack internet capability, so this can send
                // Unavailable without onLost ever firing.
                trySend(if (hasInternet) NetworkState.Available else NetworkState.Unavailable)
            }
        }
        
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        
        // Send initial state
        trySend(getCurrentNetworkState())
        
        // Suspends until the collector cancels; without unregistering here the callback would stay
        // registered with the system after collection ends.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }.distinctUntilChanged()
    
    fun isNetworkAvailable(): Boolean {
        return getCurrentNetworkState() == NetworkState.Available
    }
    
    private fun getCurrentNetworkState(): NetworkState {
        return try {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // With no active network the capabilities are null, and == true turns that null into
            // false, so the result is Unavailable.
            val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            
            if (hasInternet) NetworkState.Available else NetworkState.Unavailable
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error checking network state: ${e.message}")
            NetworkState.Unavailable
        }
    }
    
    fun getNetworkType(): String {
        return try {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            
            when {
                // The checks run in order, so a network with both WiFi and cellular transports
                // reports WiFi.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
                else -> "Unknown"
            }
        } catch (e: Exception) {
            MetricsManager.e(TAG, "Error getting network type: ${e.message}")
            "Unknown"
        }
    }
}

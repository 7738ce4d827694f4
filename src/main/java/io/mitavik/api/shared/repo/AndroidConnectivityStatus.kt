/*
 * Answers isOnline from the system's active network and that network's capabilities.
 */
package io.mitavik.api.shared.repo

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Online when the active network runs over Wi-Fi, cellular or Ethernet.
 */
class AndroidConnectivityStatus(
    private val connectivityManager: ConnectivityManager
) : ConnectivityStatus {
    override fun isOnline(): Boolean {
        // No active network, or no capabilities for it, reads as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Only the transport type decides; other capabilities, such as validated internet access,
        // are not consulted.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}

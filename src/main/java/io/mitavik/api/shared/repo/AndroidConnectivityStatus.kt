package io.mitavik.api.shared.repo

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Online when the active network reports internet access.
 */
class AndroidConnectivityStatus(
    private val connectivityManager: ConnectivityManager
) : ConnectivityStatus {
    override fun isOnline(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}

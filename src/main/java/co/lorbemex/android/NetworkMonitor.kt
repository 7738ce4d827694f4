/*
 * Tracks whether the device can reach a network by registering a connectivity callback and an
 * airplane-mode broadcast receiver, and computes isOffline afresh on each read. register must run
 * first, since it sets connectivityManager; reading isOffline or networkCount before that throws.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

class NetworkMonitor constructor(onLost: (() -> Unit)? = null, onAvailable: (() -> Unit)? = null) {

    /**
     * Lazy so that register and unregister pass the very same callback instance.
     */
    private val networkCallback by lazy { NetworkStateCallback(this, onAvailable, onLost) }
    private lateinit var connectivityManager: ConnectivityManager
    private val airplaneReceiver by lazy { AirplaneModeReceiver(this) }
    var isOffline: Boolean = false
    get() {
        if (!airplaneModeOn) {
            val notOnline: Boolean
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = connectivityManager.activeNetwork?.let(connectivityManager::getNetworkCapabilities)
                val hasConnection = networkCapabilities?.let {
                    when {
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                } ?: false
                notOnline = !hasConnection
            } else {
                // Before API 23 activeNetwork is unavailable, so the deprecated
                // NetworkInfo.isConnected is used instead.
                val networkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION") val hasConnection = networkInfo?.isConnected ?: false
                notOnline = !hasConnection
            }
            if (!notOnline) {
                return false
            }
        }
        return true
    }
    @JvmField
    var airplaneModeOn: Boolean = false

    /**
     * Whether the last network event left the device offline.
     */
    var registered: Boolean = false

    fun register(context: Context) {
        // Only networks with the internet capability trigger the callback.
        val intent = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(intent, networkCallback)
        context.registerReceiver(airplaneReceiver, IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED))
    }

    fun unregister(context: Context) {
        try {
            // If unregistering the callback throws, the receiver is left registered and the error
            // is rethrown wrapped in a RuntimeException.
            connectivityManager.unregisterNetworkCallback(networkCallback)
            context.unregisterReceiver(airplaneReceiver)
        } catch (e: Exception) {
            throw RuntimeException("Failed unregister network connection callback", e)
        }
    }

    val networkCount: Int
        get() {
            return connectivityManager.allNetworks.size
        }
}

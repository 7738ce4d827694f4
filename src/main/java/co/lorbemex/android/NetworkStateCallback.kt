/*
 * Forwards connectivity events to a NetworkMonitor. On each available or lost network it copies
 * monitor.isOffline into monitor.registered, and on loss it invokes onLostCallback only when that
 * copied value is true.
 */
package co.lorbemex.android

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback(
    val monitor: NetworkMonitor,
    val onAvailableCallback: (() -> Unit)?,
    val onLostCallback: (() -> Unit)?
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        monitor.registered = monitor.isOffline
        Logger.debug("Network is available. Available network count - ${monitor.networkCount}")
        onAvailableCallback?.invoke()
    }

    override fun onLost(network: Network) {
        monitor.registered = monitor.isOffline
        Logger.debug("Network is lost. No networks available - ${monitor.registered}")
        if (monitor.registered) {
            onLostCallback?.invoke()
        }
    }
}

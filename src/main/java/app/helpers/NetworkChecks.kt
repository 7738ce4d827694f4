/*
 * Reports whether any network known to this ConnectivityManager offers cellular, Wi-Fi or Ethernet
 * transport; the object only forwards to the extension for callers that want a plain function.
 */
package app.helpers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Verifies if the device is connected through CELLULAR, WIFI or ETHERNET.
 */
fun ConnectivityManager.hasActiveTransport(): Boolean {
  allNetworks.forEach { wired ->
    getNetworkCapabilities(wired)?.run {
      if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
      ) {
        return true
      }
    }
  }
  // Also reached when allNetworks is empty.
  return false
}

object NetworkChecks {
  fun hasActiveTransport(connectivityManager: ConnectivityManager) = connectivityManager.hasActiveTransport()
}

// Stand-in for firebase-perf's com.google.firebase.perf.network.FirebasePerfUrlConnection
// (firebase-perf is not served here): with no Performance Monitoring service, instrument hands
// the connection back as it is and notes the request in Android's log (tag "FirebasePerf").
package com.google.firebase.perf.network

import android.util.Log
import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any {
        if (connection is URLConnection) Log.d("FirebasePerf", "network request ${connection.url}")
        return connection
    }
}

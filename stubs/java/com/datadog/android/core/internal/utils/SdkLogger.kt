// Stand-in for Datadog's internal SDK logger: e() gives the current one, f() builds it afresh.
// It writes to Android's log (tag "Datadog") with its attributes, which a(key, value) adds.
package com.datadog.android.core.internal.utils

import android.util.Log

class SdkLogger {
    val attributes = linkedMapOf<String, Any?>()

    fun a(key: String, value: Any?) {
        attributes[key] = value
    }

    fun i(message: String) {
        Log.i("Datadog", if (attributes.isEmpty()) message else "$message $attributes")
    }
}

private var sdkLogger = SdkLogger()

fun e(): SdkLogger = sdkLogger

fun f() {
    sdkLogger = SdkLogger()
}

// Stand-in for Datadog's com.datadog.android.rum.internal.anr.ANRException: carries the stalled
// thread's stack.
package com.datadog.android.rum.internal.anr

class ANRException(thread: Thread) : Exception("Application Not Responding") {
    init {
        stackTrace = thread.stackTrace
    }
}

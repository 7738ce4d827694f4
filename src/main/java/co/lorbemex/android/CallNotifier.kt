package co.lorbemex.android

import android.app.NotificationManager
import android.app.Service
import android.os.Build

/**
 * The notifications of a call service: its sticky foreground notification on the support call
 * channel, and smart-action prompts.
 */
class CallNotifier(val service: Service) : NotificationHelper(service) {

    /**
     * Set once the service runs in the foreground, so it is promoted and stopped only once.
     */
    var isForeground = false

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createChannel("ujet_support_call_channel", R.string.ujet_common_call, NotificationManager.IMPORTANCE_LOW)
        }
    }
}

/*
 * Wraps BroadcastReceiver registration with an atomic flag so that unregister calls
 * unregisterReceiver only after register, and at most once per registration. This avoids the
 * exception Android throws for an unknown receiver. register returns the possibly null sticky
 * Intent.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.atomic.AtomicBoolean

abstract class ManagedReceiver : BroadcastReceiver() {
    private val registered = AtomicBoolean(false)

    fun register(context: Context, filter: IntentFilter): Intent? {
        val intent = context.registerReceiver(this, filter)
        registered.set(true)
        return intent
    }

    fun unregister(context: Context) {
        if (registered.compareAndSet(true, false)) {
            context.unregisterReceiver(this)
        }
    }
}

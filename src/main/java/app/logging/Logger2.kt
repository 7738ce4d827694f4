package app.logging

import android.util.Log

/**
 * Debug log of the app's schedulers and adapters. A message with arguments is a format string
 * ("Notification schedule:%s"); one without placeholders has the arguments appended.
 */
object Logger2 {
    private const val TAG = "MitaVik"

    fun log(message: String, vararg args: Any?) {
        val text = when {
            args.isEmpty() -> message
            message.contains('%') -> message.format(*args)
            else -> (listOf(message) + args).joinToString(" ")
        }
        Log.d(TAG, text)
    }

    fun log(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}

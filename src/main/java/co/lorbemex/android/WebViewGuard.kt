/*
 * Detects a missing WebView package and shows an error toast plus a local close-SDK broadcast; the
 * closed flag makes every call after the first do nothing.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.WebViewCompat

object WebViewGuard {

    // Set once the close broadcast has been sent, so the error is shown only once
    @JvmField
    var closed = false

    @JvmStatic
    fun showErrorAndClose(context: Context) {
        if (closed)
            return

        Toast.makeText(context, context.getString(R.string.ujet_error_web_view_message), Toast.LENGTH_LONG).show()
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("co.lorbemex.broadcast.close_sdk"))
        closed = true
    }

    @JvmStatic
    fun isWebViewMissing(context: Context): Boolean {
        // A null current WebView package means no provider is available, so the check returns
        // true.
        return WebViewCompat.getCurrentWebViewPackage(context) == null
    }
}

/*
 * Opens the system dialer with the number prefilled. The new-task flag allows a non-activity
 * context, and a null number formats as "null".
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneDialer {
    @JvmStatic
    fun dial(context: Context, number: String?) {
        val dialNumber = String.format("tel:%s", number)
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(dialNumber))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}

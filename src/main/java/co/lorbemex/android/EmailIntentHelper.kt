package co.lorbemex.android

import android.content.Context
import android.content.Intent

/**
 * Hands an email to the user's mail app: the recipient and subject are filled in, the body is left
 * to the user.
 */
object EmailIntentHelper {
    fun sendEmail(context: Context, email: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity(intent)
    }
}

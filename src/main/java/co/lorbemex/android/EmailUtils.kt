/*
 * Builds an HTML email body with the app version, Android release and manufacturer, and opens a
 * chooser to send it to one address.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.text.HtmlCompat

object EmailUtils {

  fun buildEmailBody(context: Context): String {
    val message = context.getString(R.string.ujet_email_message_template,
        UjetConfig.instance.appVersion, "<br/>", "Android ",
        android.os.Build.VERSION.RELEASE,
        android.os.Build.MANUFACTURER)
    // Three leading line breaks put the device details below an empty area.
    return "<br/><br/><br/>$message"
  }

  fun sendEmail(context: Context, to: String, subject: String) {
    val data = Uri.Builder().scheme("mailto")
        .encodedOpaquePart(to + "?subject=" + Uri.encode(subject)).build()
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
    val emailMessage = buildEmailBody(context)
    // EXTRA_TEXT gets the HTML converted to styled text, while EXTRA_HTML_TEXT gets the raw
    // markup.
    val body = HtmlCompat.fromHtml(emailMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
    emailIntent.putExtra(Intent.EXTRA_TEXT, body)
    emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, buildEmailBody(context))
    if (subject.isNotEmpty()) emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    // The mailto selector limits the chooser to email apps, while the ACTION_SEND intent carries
    // the recipient, subject and body.
    emailIntent.selector = Intent(Intent.ACTION_SENDTO, data)
    context.startActivity(
        Intent.createChooser(emailIntent, context.getString(R.string.ujet_email_send_to)))
  }

}

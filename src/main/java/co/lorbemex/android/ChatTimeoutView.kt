/*
 * Inflates the chat-timeout layout into this LinearLayout and themes it from the given
 * ThemeColors. The restart button gets the inverted button style and the message text gets the
 * remote text colour. Because the constructor needs ThemeColors, the standard View constructors
 * are unavailable, hence the lint suppression.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * This View has been shown when the live chat is expired.
 */
@SuppressLint("ViewConstructor")
class ChatTimeoutView(context: Context, ujetStyle: ThemeColors) : LinearLayout(context) {

    init {
        View.inflate(context, R.layout.ujet_view_chat_timeout, this)
        isFocusable = false

        val searchButton = findViewById<FancyButton>(R.id.restart_button)
        ThemeStyler.applyInvertedButtonStyle(ujetStyle, searchButton)

        val messageTextView = findViewById<TextView>(R.id.message_text_view)
        ThemeStyler.applyRemoteTextColor(ujetStyle, messageTextView)
    }
}

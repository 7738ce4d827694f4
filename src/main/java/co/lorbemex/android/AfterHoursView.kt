/*
 * Inflates the after-hours chat layout into itself, colours its message text from the theme, and
 * forwards restart-button taps to a listener that is set later. Either setMessage overload writes
 * the message text. The spannable overload also makes links inside the text respond to taps.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The lint warning is suppressed because the only constructor takes the theme. Without the usual
 * XML constructors, this view can be built only from code.
 */
@SuppressLint("ViewConstructor")
class AfterHoursView(context: Context, ujetStyle: ThemeColors) :
    LinearLayout(context) {

    var messageView: TextView? = null

    private var restartClickListener: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.ujet_view_chat_after_hours, this)
        isFocusable = false
        messageView = findViewById(R.id.after_hours_message)
        ThemeStyler.applyRemoteTextColor(ujetStyle, messageView as TextView)
        // The !! throws at construction if the inflated layout has no restart_button view.
        val restartButton = findViewById<FancyButton>(R.id.restart_button)!!
        restartButton.setOnClickListener(this::onRestartClicked)
    }

    private fun onRestartClicked(view: View) {
        // A tap before setRestartChatButtonClickListener has been called does nothing.
        restartClickListener?.invoke()
    }

    fun setMessage(spannableText: SpannableStringBuilder) {
        val messageView = messageView ?: return
        messageView.text = spannableText
        messageView.isClickable = true
        // LinkMovementMethod is what lets clickable spans in the text react to touches; plain
        // setText(String) does not install it.
        messageView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setMessage(text: String) {
        messageView?.text = text
    }

    fun setRestartChatButtonClickListener(listener: () -> Unit) {
        restartClickListener = listener
    }
}

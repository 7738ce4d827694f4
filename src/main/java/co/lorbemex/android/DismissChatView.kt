/*
 * Inflates the dismiss-chat layout into this LinearLayout and themes its message text and both
 * buttons. Each button click is routed to a lambda registered through its setter.
 */
package co.lorbemex.android

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton

internal class DismissChatView(context: Context, ujetStyle: ThemeColors) : LinearLayout(context) {

    /**
     * Null until the matching setter runs, so a click before that does nothing; each setter call
     * replaces the previous lambda.
     */
    private var onResumeClick: (() -> Unit)? = null
    private var onNewChatClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.ujet_view_chat_dismiss, this)
        isFocusable = false

        ThemeStyler.applyRemoteTextColor(ujetStyle, findViewById(R.id.message_text_view))

        findViewById<MaterialButton>(R.id.resume_chat_button).apply {
            ThemeStyler.applyMaterialButtonStyle(ujetStyle, this)
            // The handlers read the current lambda at click time, so the setters may run after
            // init.
            setOnClickListener(::onResumeClicked)
        }
        findViewById<MaterialButton>(R.id.new_chat_button).apply {
            ThemeStyler.applyMaterialButtonStyle(ujetStyle, this)
            setOnClickListener(::onNewChatClicked)
        }
    }

    private fun onResumeClicked(v: View) {
        onResumeClick?.invoke()
    }

    private fun onNewChatClicked(v: View) {
        onNewChatClick?.invoke()
    }

    fun setNewChatButtonClickListener(onClick: () -> Unit) {
        onNewChatClick = onClick
    }

    fun setResumeChatButtonClickListener(onClick: () -> Unit) {
        onResumeClick = onClick
    }
}

/*
 * Builds a themed chat status header by inflating the layout into this LinearLayout. It then
 * styles the status text, avatar and divider from the given ThemeColors.
 */
package co.lorbemex.android

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat

class ChatStatusView(context: Context, val ujetStyle: ThemeColors) : LinearLayout(context) {
  val statusText: TextView
  val agentAvatar: ImageView

  /**
   * Views are looked up only after inflate has attached the layout, because findViewById searches
   * this view's children.
   */
  init {
    inflate(context, R.layout.ujet_view_chat_status, this)

    isFocusable = false

    statusText = findViewById(R.id.status_text)
    ThemeStyler.applyHeaderTextStyle(ujetStyle, statusText)
    statusText.text = HtmlCompat.fromHtml("", HtmlCompat.FROM_HTML_MODE_LEGACY)

    agentAvatar = findViewById(R.id.agent_avatar)
    ThemeStyler.applyBackgroundColorFilter(ujetStyle, agentAvatar)
    // Without a theme avatar, the image view keeps whatever drawable it had after inflation.
    if (ujetStyle.defaultAvatar != null) {
      agentAvatar.setImageDrawable(ujetStyle.defaultAvatar)
    }

    val line: LinearLayout = findViewById(R.id.divider_line)
    line.setBackgroundColor(ujetStyle.grayColor)
  }
}

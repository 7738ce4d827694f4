/*
 * A LinearLayout that inflates its header layout into itself and shows a title and a subtitle.
 * setTitleAndSubtitle sends each value through one helper that either sets the text and shows the
 * view or hides it.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.VenueDetailHeaderBinding

class VenueDetailHeaderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  var binding: VenueDetailHeaderBinding

  init {
    val factory = LayoutInflater.from(context)
    binding = VenueDetailHeaderBinding.inflate(factory, this, true)
  }

  private fun setTextOrHide(view: TextView, text: String?) {
    // An empty string hides the view just as null does. GONE takes no space, so a missing subtitle
    // leaves no blank row.
    if (text.isNullOrEmpty()) {
      view.visibility = GONE
    } else {
      view.text = text
      view.visibility = VISIBLE
    }
  }

  fun setTitleAndSubtitle(title: String?, subtitle: String?) {
    setTextOrHide(binding.titleText, title)
    setTextOrHide(binding.subtitleText, subtitle)
  }
}

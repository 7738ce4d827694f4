/*
 * Inflates the typing indicator layout and tints it from the theme. The bubble background and its
 * triangle pointer use the message background colour. The three dot images use the contrast
 * colour.
 */
package co.lorbemex.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import co.lorbemex.android.common.ui.TriangleView

/**
 * The lint warning is suppressed because the only constructor takes the theme. This view is
 * therefore built from code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class TypingIndicatorView(context: Context, ujetStyle: ThemeColors) :
    LinearLayout(context) {

    init {
        View.inflate(context, R.layout.ujet_view_chat_typing_indicator, this)
        isFocusable = false
        val backgroundView = findViewById<LinearLayout>(R.id.typing_indicator_background)
        backgroundView.setBackgroundColor(ujetStyle.getMessageBackground())
        val triangleView = findViewById<TriangleView>(R.id.triangle_view)
        triangleView.setColor(ujetStyle.getMessageBackground())
        val imageView1 = findViewById<ImageView>(R.id.circle_image_view_1)
        // SRC_IN keeps each dot image's shape through its alpha but replaces its colours with the
        // contrast colour; the same tint is repeated for the other two dots.
        imageView1.setColorFilter(ujetStyle.getContrastColor(), PorterDuff.Mode.SRC_IN)
        val imageView2 = findViewById<ImageView>(R.id.circle_image_view_2)
        imageView2.setColorFilter(ujetStyle.getContrastColor(), PorterDuff.Mode.SRC_IN)
        val imageView3 = findViewById<ImageView>(R.id.circle_image_view_3)
        imageView3.setColorFilter(ujetStyle.getContrastColor(), PorterDuff.Mode.SRC_IN)
    }
}

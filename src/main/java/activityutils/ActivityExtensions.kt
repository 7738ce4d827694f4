package activityutils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

fun Activity.getContentView(): View {
    val content: ViewGroup? = findViewById(android.R.id.content)
    return content?.getChildAt(0) ?: content ?: window.decorView
}

/**
 * True when the visible part of the window is more than a quarter shorter than the content view's
 * root, which is what an open soft keyboard does.
 */
fun Activity.isKeyboardVisible(): Boolean {
    val root = getContentView().rootView
    val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
    val hidden = root.height - visible.height()
    return hidden > root.height / 4
}

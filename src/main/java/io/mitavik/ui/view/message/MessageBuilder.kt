/*
 * Holds a message's texts, format, style, accessory drawable and read-on-display flag. The
 * defaults are empty texts, SINGLELINE format, ERROR style, false, and a new empty ShapeDrawable
 * for each instance made with the default. copy passes the drawable reference along, so chained
 * copies share one accessoryView object.
 */
package io.mitavik.ui.view.message

import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import io.mitavik.utils.utils.Text

/**
 * Immutable: each with* method returns a modified copy, so calls chain without changing the
 * original. The String overloads wrap their argument in StringText.
 */
data class MessageBuilder(
    val title: Text = Text.EmptyText,
    val subTitle: Text = Text.EmptyText,
    val ctaText: Text = Text.EmptyText,
    val format: MessageFormat = MessageFormat.SINGLELINE,
    val style: MessageStyles = MessageStyles.ERROR,
    val accessoryView: Drawable = ShapeDrawable(),
    val readOnDisplay: Boolean = false,
) {
    fun withTitle(title: String) = copy(title = Text.StringText(title))

    fun withSubTitle(subTitle: String) = copy(subTitle = Text.StringText(subTitle))

    fun withStyle(style: MessageStyles) = copy(style = style)

    fun withFormat(format: MessageFormat) = copy(format = format)

    fun withReadOnDisplay(readOnDisplay: Boolean) = copy(readOnDisplay = readOnDisplay)

    /**
     * Lists every property by name; each Text and the drawable print through their own toString.
     */
    override fun toString(): String =
        "MessageBuilder(title=$title, subTitle=$subTitle, ctaText=$ctaText, format=$format, style=$style" +
            ", accessoryView=$accessoryView, readOnDisplay=$readOnDisplay)"

}

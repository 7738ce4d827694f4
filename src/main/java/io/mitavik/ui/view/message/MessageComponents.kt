/*
 * Every public function here forwards to MessageBox, and they differ only in plain or annotated
 * text, whether the icon shows, and whether there is a title or an action. accent maps each
 * MessageStyle to a theme colour. MessageBox uses that one colour for the border, the background
 * tint, the icon, the title and the action text, and uses the standard text colour for the body.
 */
package io.mitavik.ui.view.message

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import io.mitavik.core.theme.AppTheme

/**
 * The accent colour of a style: its border, icon and title.
 */
@Composable
private fun MessageStyle.accent(): Color = when (this) {
    // The when is exhaustive over MessageStyle, so adding a style requires a colour here.
    MessageStyle.INFO -> AppTheme.colors.buttonInformational
    MessageStyle.WARNING -> AppTheme.colors.darkWarning
    MessageStyle.ERROR -> AppTheme.colors.buttonDestructive
}

/**
 * A bordered box with a leading icon, a bold title (left out when blank), the message and an
 * optional action below it. A transparent message draws no background.
 */
@Composable
private fun MessageBox(
    style: MessageStyle,
    title: String,
    message: AnnotatedString,
    showIcon: Boolean = true,
    isTransparent: Boolean = false,
    actionTitle: String? = null,
    onAction: () -> Unit = {},
) {
    // Read once per composition and reused for every accented part.
    val accent = style.accent()
    // The border and the background share the button shape, so the tint fills the rounded outline.
    // The tint is the accent at alpha 0.08, for example a faint wash of the destructive colour for
    // ERROR. Padding comes after border and background, so it sits inside them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(AppTheme.dims.callToActionButtonBorder, accent, AppTheme.shapes.button)
            .background(if (isTransparent) Color.Transparent else accent.copy(alpha = 0.08f), AppTheme.shapes.button)
            .padding(AppTheme.dims.margin_sm)
    ) {
        if (showIcon) {
            // INFO gets the info icon, and WARNING and ERROR both get the warning icon, differing
            // only in tint. A null contentDescription leaves the icon unlabelled for
            // accessibility.
            Icon(
                if (style == MessageStyle.INFO) Icons.Default.Info else Icons.Default.Warning,
                contentDescription = null,
                tint = accent,
            )
            Spacer(Modifier.width(AppTheme.dims.margin_xs))
        }
        Column {
            // Empty or whitespace-only titles are skipped, which is how MessageComponent's ""
            // shows no title.
            if (title.isNotBlank()) {
                Text(text = title, color = accent, fontWeight = FontWeight.Bold)
            }
            Text(text = message, color = AppTheme.colors.standardTextColor)
            // The action button appears only for a non-null actionTitle; MessageComponent always
            // passes one.
            if (actionTitle != null) {
                TextButton(onClick = onAction) {
                    Text(text = actionTitle, color = accent)
                }
            }
        }
    }
}

/**
 * Message and TextMessageComponent do the same thing under different parameter names. Both wrap
 * the plain string in an AnnotatedString with no spans.
 */
@Composable
fun Message(
    messageStyle: MessageStyle,
    title: String,
    message: String,
    useDefaultLeadingIcon: Boolean = true,
) = MessageBox(messageStyle, title, AnnotatedString(message), showIcon = useDefaultLeadingIcon)

@Composable
fun TextMessageComponent(style: MessageStyle, title: String, message: String, showIcon: Boolean = true) =
    MessageBox(style, title, AnnotatedString(message), showIcon = showIcon)

/**
 * Keeps the caller's spans and always shows the icon, with no action.
 */
@Composable
fun AnnotatedMessageComponent(style: MessageStyle, title: String, message: AnnotatedString) =
    MessageBox(style, title, message)

/**
 * Always untitled and always with an action; isTransparent picks between no background and the
 * tint.
 */
@Composable
fun MessageComponent(
    messageStyle: MessageStyle,
    message: String,
    actionTitle: String,
    isTransparent: Boolean,
    onAction: () -> Unit,
) = MessageBox(
    messageStyle,
    "",
    AnnotatedString(message),
    isTransparent = isTransparent,
    actionTitle = actionTitle,
    onAction = onAction,
)

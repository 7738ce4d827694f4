/*
 * Draws one text on a tinted, rounded patch, with the style and both colours supplied by the
 * caller.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A short label on a rounded coloured patch, such as the warning beside the plate. */
@Composable
internal fun TextWithBackground(text: String, style: TextStyle, color: Color, backgroundColor: Color) {
    // Background comes before padding, so the 4 dp rounded fill also covers the 6 dp side insets
    // and the 2 dp top and bottom insets around the text.
    Text(
        text = text,
        style = style,
        color = color,
        modifier = Modifier.background(backgroundColor, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
    )
}

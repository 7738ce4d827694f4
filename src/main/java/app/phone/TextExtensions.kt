/*
 * Resolves a Text value to a plain string during composition, reading resource text through
 * stringResource.
 */
package app.phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.mitavik.utils.utils.Text

@Composable
fun Text.asString(): String {
    return when (this) {
        Text.EmptyText -> ""
        is Text.ResourceText -> stringResource(resId)
        is Text.StringText -> text
    }
}

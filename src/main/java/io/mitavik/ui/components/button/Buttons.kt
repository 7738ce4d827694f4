/*
 * Shared Compose buttons. Button wraps the Material filled button and gives it the theme's shape,
 * a minimum height and the type's background colour with white content. Most functions below
 * forward to Button with fixed arguments and differ only in parameter names and order.
 * LargeCallToActionButton, FillInButton and PlainButton wrap the outlined button instead, and
 * SimpleButton wraps the text button. ButtonLabel draws the optional icon and the text for both
 * Button and FillInButton, and the lowercase functions forward to the capitalised ones.
 */
package io.mitavik.ui.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.mitavik.core.theme.AppTheme
import androidx.compose.material.Button as MaterialButton

/**
 * The app's filled button: the type's colour, the theme's button shape and height. While loading
 * it shows a spinner instead of its text and ignores taps. iconData pairs a drawable with the
 * string resource that describes it. Content, when given, replaces the text.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = "",
    type: ButtonType = ButtonType.Primary,
    iconData: Pair<Int, Int>? = null,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // Taps are dropped while isLoading instead of disabling the button, so a loading button keeps
    // its enabled colours, and only enabled gives the disabled look. defaultMinSize sets a minimum
    // height only where the caller's modifier has not already fixed one.
    MaterialButton(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier.defaultMinSize(minHeight = AppTheme.dims.buttonHeight),
        enabled = enabled,
        shape = AppTheme.shapes.button,
        colors = ButtonDefaults.buttonColors(backgroundColor = type.color, contentColor = Color.White),
    ) {
        // The order of the branches decides what shows. isLoading wins over both content and text,
        // so isLoading = true with content given shows only the spinner. Content replaces the text
        // and the icon entirely.
        when {
            isLoading -> CircularProgressIndicator(
                modifier = Modifier.size(AppTheme.dims.buttonSpinner),
                color = Color.White,
            )
            // Content runs in the button's RowScope, so the caller's items are laid out in a row.
            content != null -> content()
            else -> ButtonLabel(text, iconData)
        }
    }
}

/**
 * The first value of iconData is the drawable id and the second is the string resource id of its
 * description. With null iconData only the text is drawn, with no spacer.
 */
@Composable
private fun ButtonLabel(text: String, iconData: Pair<Int, Int>?) {
    // Destructures the pair into the drawable and the description ids. The extra-small margin then
    // separates the icon from the text.
    iconData?.let { (icon, description) ->
        Icon(painterResource(icon), contentDescription = stringResource(description))
        Spacer(Modifier.width(AppTheme.dims.margin_xs))
    }
    Text(text = text)
}

/**
 * ButtonWithLoading, PrimaryButton, ButtonComponent and LoadingActionButton all give a Primary
 * Button with optional loading; only ButtonComponent also passes enabled.
 */
@Composable
fun ButtonWithLoading(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, loading: Boolean = false) =
    Button(onClick = onClick, modifier = modifier, text = text, isLoading = loading)

@Composable
fun PrimaryButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, isLoading: Boolean = false) =
    Button(onClick = onClick, modifier = modifier, text = text, isLoading = isLoading)

/**
 * Secondary colour, with no loading state and always enabled.
 */
@Composable
fun SecondaryButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String) =
    Button(onClick = onClick, modifier = modifier, text = text, type = ButtonType.Secondary)

/**
 * The caller picks the type here; it defaults to Primary.
 */
@Composable
fun ActionButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String, buttonStyle: ButtonType = ButtonType.Primary) =
    Button(onClick = onClick, modifier = modifier, text = text, type = buttonStyle)

@Composable
fun ButtonComponent(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, isLoading: Boolean = false, enabled: Boolean = true) =
    Button(onClick = onClick, modifier = modifier, text = text, isLoading = isLoading, enabled = enabled)

@Composable
fun LoadingActionButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, isLoading: Boolean) =
    Button(onClick = onClick, modifier = modifier, text = text, isLoading = isLoading)

/**
 * action becomes onClick; the button is Primary, enabled and never loading.
 */
@Composable
fun CustomBottomAction(text: String, modifier: Modifier = Modifier, action: () -> Unit) =
    Button(onClick = action, modifier = modifier, text = text)

/**
 * A wide outlined button whose content the caller lays out.
 */
@Composable
fun LargeCallToActionButton(modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // The border uses the theme's primary colour and callToActionButtonBorder width. The content
    // lambda is passed through unchanged, so the caller draws any text and icons.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppTheme.dims.buttonHeight),
        shape = AppTheme.shapes.button,
        border = BorderStroke(AppTheme.dims.callToActionButtonBorder, AppTheme.colors.materialColors.primary),
        content = content,
    )
}

/**
 * An outlined button, optionally with a leading icon (a drawable and its description).
 */
@Composable
fun FillInButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String = "",
    enableIcon: Pair<Int, Int>? = null,
) {
    // Unlike Button, no minimum height is set. enableIcon uses the same drawable and description
    // pairing as iconData.
    OutlinedButton(onClick = onClick, modifier = modifier, shape = AppTheme.shapes.button) {
        ButtonLabel(text, enableIcon)
    }
}

@Composable
fun PlainButton(onClick: () -> Unit, modifier: Modifier = Modifier, text: String = "") {
    // Outlined and text-only, with no icon and no minimum height.
    OutlinedButton(onClick = onClick, modifier = modifier, shape = AppTheme.shapes.button) {
        Text(text = text)
    }
}

@Composable
fun SimpleButton(onClick: () -> Unit, text: String, modifier: Modifier = Modifier) {
    // A borderless text button that keeps the Material default shape.
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text)
    }
}

/**
 * The lowercase functions only reorder parameters and forward to the capitalised ones.
 */
@Composable
fun primaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, isLoading: Boolean = false) =
    PrimaryButton(onClick = onClick, modifier = modifier, text = text, isLoading = isLoading)

@Composable
fun secondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    SecondaryButton(onClick = onClick, modifier = modifier, text = text)

/**
 * Forwards with the default modifier, since it takes no modifier of its own.
 */
@Composable
fun textButton(onClick: () -> Unit, text: String) = SimpleButton(onClick = onClick, text = text)
